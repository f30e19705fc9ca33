package com.garnonia.crm.sdk.sensitive;

import com.garnonia.crm.sdk.sensitive.log.SDKLog;

/**
 * The sensitive-rules SDK's error report: each failure with its code (such as "10005" for a
 * failed rules request, or the server's resultCode).
 */
public final class SDKManager {

    private SDKManager() {
    }

    public static void error(String code, String msg) {
        SDKLog.e("error " + code, msg);
    }
}
