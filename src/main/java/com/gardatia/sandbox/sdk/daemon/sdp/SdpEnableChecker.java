package com.gardatia.sandbox.sdk.daemon.sdp;

import com.gardatia.sandbox.sdk.daemon.utils.ConfigStore;

/**
 * Whether secure access is on: set up for the host ("sdpEnable" = "1" in the shared config) or
 * asked by the app policy ("sdpPolicyEnable" = "1").
 */
public class SdpEnableChecker {
    private static final SdpEnableChecker sInstance = new SdpEnableChecker();

    public static SdpEnableChecker getInstance() {
        return sInstance;
    }

    public boolean isEnabled() {
        return "1".equals(ConfigStore.getItem("sdpEnable"));
    }

    public boolean isPolicyEnabled() {
        return "1".equals(ConfigStore.getItem("sdpPolicyEnable"));
    }

    public boolean isSdpDisabled() {
        return !isEnabled() && !isPolicyEnabled();
    }
}
