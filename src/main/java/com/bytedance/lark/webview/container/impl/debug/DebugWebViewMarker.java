package com.bytedance.lark.webview.container.impl.debug;

import com.bytedance.ee.larkwebview.base.LarkWebView;

/** Names the container's web view for accessibility and UI checks. */
public final class DebugWebViewMarker {
    private DebugWebViewMarker() {
    }

    public static void mark(LarkWebView webView) {
        if (webView != null) {
            webView.setContentDescription("web_container_webview");
        }
    }
}
