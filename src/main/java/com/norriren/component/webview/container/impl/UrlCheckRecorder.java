package com.norriren.component.webview.container.impl;

import com.ss.android.lark.log.Log;

/** Logs the pages that loaded without the link safety check, and why. */
public final class UrlCheckRecorder {
    private static final String TAG = "UrlCheckRecorder";

    private UrlCheckRecorder() {
    }

    public static void onSkipCheck(String url) {
        Log.i(TAG, "app page, check may be skipped: " + UrlSafetyChecker.maskForLog(url));
    }

    public static void onDelegateLoad(String url) {
        Log.i(TAG, "trusted delegate page, not checked: " + UrlSafetyChecker.maskForLog(url));
    }
}
