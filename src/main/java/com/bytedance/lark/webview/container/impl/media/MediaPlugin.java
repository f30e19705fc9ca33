package com.bytedance.lark.webview.container.impl.media;

import com.ss.android.lark.browser.WebPlugin;

/** Hands media events (play, pause) to the page's media. */
public class MediaPlugin extends WebPlugin {
    public void sendMediaEvent(String data) {
        if (webView != null) {
            webView.evaluateJavascript("window.dispatchEvent(new CustomEvent('media',{detail:"
                    + org.json.JSONObject.quote(data == null ? "" : data) + "}))", null);
        }
    }
}
