package com.gardatia.sdp.proguard;

import com.gardatia.sdp.bridge.log.ZZLog;

/**
 * Records in the SDK log that the SDP login succeeded.
 */
public final class LoginNotifier {
    public static void onLoginSuccess() {
        ZZLog.i("SafeLink", "login success");
    }
}
