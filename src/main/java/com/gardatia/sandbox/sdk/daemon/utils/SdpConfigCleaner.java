/*
 * Asks ZService to run handler commands 20 and 21, either at once or after a short delay. This
 * happens only when SdpEnableChecker reports SDP as enabled; otherwise it logs, if logging is on,
 * and returns.
 */
package com.gardatia.sandbox.sdk.daemon.utils;

import com.bytedance.covode.number.Covode;
import com.gardatia.sandbox.sdk.daemon.ZService;
import com.gardatia.sandbox.sdk.daemon.sdp.SdpEnableChecker;

public class SdpConfigCleaner {
    static {
        Covode.recordClassIndex(191701);
    }

    public static void clearSdpConfig() {
        if (SdpEnableChecker.getInstance().isSdpDisabled()) {
            if (DebugLog.isEnabled()) {
                DebugLog.log("sdp is not enable no need clear sdp config");
            }
            return;
        }
        // Command 20 is always queued before command 21.
        ZService.sendHandlerCommand(20);
        ZService.sendHandlerCommand(21);
    }

    public static void delayClearSdpConfig() {
        if (SdpEnableChecker.getInstance().isSdpDisabled()) {
            if (DebugLog.isEnabled()) {
                DebugLog.log("sdp is not enable no need delay clear sdp config");
            }
            return;
        }
        // The 2500 and 2600 ms delays keep command 20 running 100 ms ahead of command 21.
        ZService.sendHandlerCommandDelayed(20, 2500L);
        ZService.sendHandlerCommandDelayed(21, 2600L);
    }
}
