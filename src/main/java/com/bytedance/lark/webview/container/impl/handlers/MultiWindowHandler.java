package com.bytedance.lark.webview.container.impl.handlers;

import android.os.Message;
import android.webkit.WebView;

/**
 * A page's window.open: the opener's transport message waits here until the new container page
 * has its web view, which then becomes the new window.
 */
public final class MultiWindowHandler {
    private static final MultiWindowHandler INSTANCE = new MultiWindowHandler();
    private Message pendingTransport;

    private MultiWindowHandler() {
    }

    public static MultiWindowHandler getInstance() {
        return INSTANCE;
    }

    /** Keeps the opener's message (WebView.WebViewTransport in obj) for the next container page. */
    public synchronized void setPendingWindow(Message resultMsg) {
        pendingTransport = resultMsg;
    }

    /** Hands the web view to the waiting opener; false when none waits. */
    public synchronized boolean bindNewWindow(WebView webView) {
        Message message = pendingTransport;
        pendingTransport = null;
        if (message == null || webView == null || !(message.obj instanceof WebView.WebViewTransport)) {
            return false;
        }
        ((WebView.WebViewTransport) message.obj).setWebView(webView);
        message.sendToTarget();
        return true;
    }
}
