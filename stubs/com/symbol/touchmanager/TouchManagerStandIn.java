/*
 * Stand-in for the device's touch manager service, which comes with the device and not with this
 * plug-in: it sets the touch mode by writing it to persist.sys.touch_mode. HostExample binds it.
 */
package com.symbol.touchmanager;

import android.os.SystemProperties;

import com.symbol.mxmf.csp.touchmgr.ITouchManager;

public class TouchManagerStandIn extends ITouchManager.Stub
{
    /** Answers false for an empty mode, which the device cannot set. */
    @Override
    public boolean setToucMode(String mode)
    {
        if (mode.isEmpty())
        {
            return false;
        }
        SystemProperties.set("persist.sys.touch_mode", mode);
        return true;
    }
}
