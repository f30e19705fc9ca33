package com.bytedance.lark.webview.container.impl.interceptor;

/** What a load interceptor decides: load the url, or show an error page in its place. */
public interface LoadUrlInterceptCallback {
    void continueLoad();

    void showCustomError(int errorCode, String message);
}
