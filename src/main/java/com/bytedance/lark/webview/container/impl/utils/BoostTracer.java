package com.bytedance.lark.webview.container.impl.utils;

import android.os.SystemClock;

import com.bytedance.ee.larkwebview.base.LarkWebView;
import com.ss.android.lark.log.Log;

/** Logs how long after the process start the first container page finished. */
public final class BoostTracer {
    public static final BoostTracer INSTANCE = new BoostTracer();
    private boolean traced;

    private BoostTracer() {
    }

    public void onPageFinish(LarkWebView webView) {
        if (!traced && webView != null) {
            traced = true;
            Log.i("BoostTracer", "first page finished at " + SystemClock.uptimeMillis() + "ms");
        }
    }
}
