package com.bytedance.lark.webview.container.impl.debug;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;

import com.norriren.framework.utils.DevEnvUtil;

/** In debug builds a url carrying lk_debug_window=1 turns on remote content debugging. */
public final class DebugWindowHandler {
    private DebugWindowHandler() {
    }

    public static void handle(String url, WebView view) {
        if (TextUtils.isEmpty(url) || view == null || !DevEnvUtil.isDebugMode(view.getContext())) {
            return;
        }
        if ("1".equals(Uri.parse(url).getQueryParameter("lk_debug_window"))) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
    }
}
