package com.bytedance.lark.webview.container.impl.handlers;

import android.net.Uri;
import android.webkit.WebView;

import com.ss.android.lark.log.Log;

/** Reads the container parameters (lk_*) of a started page's url, off the main thread. */
public class UrlParamParseTask implements Runnable {
    private final WebView webView;
    private final String url;

    public UrlParamParseTask(WebView webView, String url) {
        this.webView = webView;
        this.url = url;
    }

    @Override
    public void run() {
        Uri uri = Uri.parse(url);
        if (uri.isOpaque() || webView == null) {
            return;
        }
        for (String name : uri.getQueryParameterNames()) {
            if (name.startsWith("lk_")) {
                Log.i("UrlParamParseTask", "container param " + name + "=" + uri.getQueryParameter(name));
            }
        }
    }
}
