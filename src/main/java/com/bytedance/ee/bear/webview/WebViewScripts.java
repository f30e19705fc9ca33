package com.bytedance.ee.bear.webview;

import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;

/** Scripts run in a page. */
public final class WebViewScripts {
    private WebViewScripts() {
    }

    /** Calls the page's function with the data (or nothing); the result goes to callback. */
    public static void evaluateJs(WebView webView, String function, JSONObject data, ValueCallback<String> callback) {
        webView.evaluateJavascript(function + "(" + (data == null ? "" : data.toJSONString()) + ")", callback);
    }
}
