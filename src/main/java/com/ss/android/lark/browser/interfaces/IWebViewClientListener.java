package com.ss.android.lark.browser.interfaces;

import android.graphics.Bitmap;
import android.webkit.WebView;

/** The web view client's events, as the container takes them. */
public interface IWebViewClientListener {
    void onPageStarted(WebView view, String url, Bitmap favicon);

    void onPageFinished(WebView view, String url);

    void onOverrideUrlLoading(WebView view, String url);

    void onUrlLoad(WebView view, String url);

    void onReceivedError(WebView view, int errorCode, String description, String failingUrl);

    void onRenderProcessGone(WebView view);
}
