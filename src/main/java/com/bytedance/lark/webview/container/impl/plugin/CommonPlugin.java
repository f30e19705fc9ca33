package com.bytedance.lark.webview.container.impl.plugin;

import com.ss.android.lark.browser.WebPlugin;

/** Keeps the page's timers running only while the page shows. */
public class CommonPlugin extends WebPlugin {
    @Override
    public void onPageHide() {
        if (webView != null) {
            webView.pauseTimers();
        }
    }

    @Override
    public void onPageShow() {
        if (webView != null) {
            webView.resumeTimers();
        }
    }
}
