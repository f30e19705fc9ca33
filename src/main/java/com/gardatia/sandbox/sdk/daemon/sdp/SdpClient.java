package com.gardatia.sandbox.sdk.daemon.sdp;

import com.gardatia.sandbox.sdk.daemon.utils.ConfigStore;
import com.gardatia.sandbox.sdk.daemon.utils.DebugLog;

/**
 * The daemon's side of the secure-access tunnel: a connect asks the host's tunnel to come up
 * ("sdpConnect" in the shared config, with its time); it is refused while secure access is off.
 */
public class SdpClient {
    private static final SdpClient sInstance = new SdpClient();

    public static SdpClient getInstance() {
        return sInstance;
    }

    public boolean connect() {
        if (SdpEnableChecker.getInstance().isSdpDisabled()) {
            DebugLog.log("sdp connect: sdp is off");
            return false;
        }
        ConfigStore.setItem("sdpConnect", String.valueOf(System.currentTimeMillis()));
        return true;
    }
}
