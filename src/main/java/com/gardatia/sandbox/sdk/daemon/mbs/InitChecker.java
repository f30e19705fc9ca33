package com.gardatia.sandbox.sdk.daemon.mbs;

import com.gardatia.sandbox.sdk.daemon.ZService;
import com.gardatia.sandbox.sdk.daemon.utils.ConfigStore;
import com.gardatia.sandbox.sdk.daemon.utils.DebugLog;

/**
 * The daemon's first check after it starts: with the config ready and a session kept, the app
 * permissions are fetched again (command 1); without a session nothing is asked.
 */
public class InitChecker {

    public static void check() {
        if (!ServerConfig.isConfigValid() || !ConfigStore.isLoggedIn()) {
            DebugLog.log("InitChecker: no session");
            return;
        }
        ZService.sendCommand(1);
    }
}
