package com.bytedance.lark.webview.container.impl.plugin;

import com.ss.android.lark.browser.WebPlugin;

/** Pauses the page's own web view while the page is hidden. */
public class CommonPlugin extends WebPlugin {
    @Override
    public void onPageHide() {
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    public void onPageShow() {
        if (webView != null) {
            webView.onResume();
        }
    }
}
