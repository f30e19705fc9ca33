package com.ss.android.lark.openplatform_api;

import android.webkit.WebView;

import com.ss.android.lark.openapi.CheckAppStateCallback;

/** The open platform module: whether an app's page may load (the app is usable for the user). */
public interface IOpenPlatformApi {
    void checkAppStateStrategy(WebView webView, String appId, String url, CheckAppStateCallback callback);
}
