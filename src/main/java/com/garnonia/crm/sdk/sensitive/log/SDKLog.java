package com.garnonia.crm.sdk.sensitive.log;

import android.util.Log;

/** The sensitive-rules SDK's log, under the "SensitiveSDK" tag with the caller's label. */
public final class SDKLog {
    private static final String TAG = "SensitiveSDK";

    private SDKLog() {
    }

    public static void i(String label, String msg) {
        Log.i(TAG, label + ": " + msg);
    }

    public static void e(String label, String msg) {
        Log.e(TAG, label + ": " + msg);
    }
}
