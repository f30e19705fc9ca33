package com.bytedance.lark.webview.container.impl.utils;

import com.ss.android.lark.log.Log;

/** Logs the steps of a url's load, without the url's query. */
public final class UrlLoadTracer {
    private UrlLoadTracer() {
    }

    public static void trace(String step, String url) {
        int query = url == null ? -1 : url.indexOf('?');
        Log.i("UrlLoadTracer", step + " " + (query < 0 ? url : url.substring(0, query)));
    }
}
