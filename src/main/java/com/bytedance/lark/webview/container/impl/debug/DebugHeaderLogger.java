package com.bytedance.lark.webview.container.impl.debug;

import com.ss.android.lark.log.Log;

import java.util.Map;

/** Logs the header names a page is loaded with (never their values). */
public final class DebugHeaderLogger {
    private DebugHeaderLogger() {
    }

    public static void log(Map<String, String> headers) {
        if (headers != null) {
            Log.d("DebugHeaderLogger", "load headers " + headers.keySet());
        }
    }
}
