/*
 * Forwards a client-supplied location to the range zone monitor's fetcher once the client is
 * logged in, returning false without login; the coordinates are logged in debug builds before the
 * login check.
 */
package com.gardatia.sandbox.controller.client.usercase;

import com.android.sandbox.controller.UUSandboxLog;
import com.bytedance.covode.number.Covode;
import com.gardatia.sandbox.controller.control.ControllerContext;

public class DeviceUC {

    static {
        Covode.recordClassIndex(190854);
    }

    public static boolean setLocation(UCContext cc, double lat, double lng) {
        if(UUSandboxLog.DEBUG){
            UUSandboxLog.debug("DeviceUC","location get:lat"+lat + "\tlng"+lng);
        }
        if (!cc.checkLogin()) {
            return false;
        }
        ControllerContext.getCtrl().
                getRangeZoneMonitor().getFetcher().setLoc(lat,lng);
        return true;
    }
}
