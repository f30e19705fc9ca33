// Stand-in for the payment SDK (com.android.ttcjpaysdk), which no registry serves and which is a billing service: the log of the
// bridge's calls.
package com.android.ttcjpaysdk.base.h5.utils;

import android.util.Log;

import java.util.Map;

public final class JsbEventLogger {
    private JsbEventLogger() {
    }

    public static void logJsbCall(String method, Map<String, String> params, String merchantId, String appId) {
        Log.i("JsbEventLogger", method + " " + params + " merchant " + merchantId + " app " + appId);
    }
}
