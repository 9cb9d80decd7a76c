package com.symbol.mxmf.csp.touchmgr;

/** What the management framework binds to: takes a TouchMgr request and answers it. */
interface ITouchMngrCSPService {
    String processXML(String xml);
}
