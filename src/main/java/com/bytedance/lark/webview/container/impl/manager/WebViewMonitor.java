package com.bytedance.lark.webview.container.impl.manager;

import android.content.Context;

import com.bytedance.ee.larkwebview.base.LarkWebView;
import com.ss.android.lark.log.Log;

/** Checks the page after it loads: a finished page that draws nothing is logged as a white screen. */
public class WebViewMonitor {
    private static final String TAG = "WebViewMonitor";
    private int whiteScreens;

    public void check(Context context, LarkWebView webView, boolean early, boolean finished) {
        if (context == null || webView == null || early || !finished) {
            return;
        }
        if (webView.checkWhiteScreen()) {
            whiteScreens++;
            Log.w(TAG, "white screen after load, count " + whiteScreens);
        }
    }
}
