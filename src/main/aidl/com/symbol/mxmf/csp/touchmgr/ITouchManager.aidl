package com.symbol.mxmf.csp.touchmgr;

/** The device's touch manager service, bound by TouchMngrCSPService. */
interface ITouchManager {
    boolean setToucMode(String mode);
}
