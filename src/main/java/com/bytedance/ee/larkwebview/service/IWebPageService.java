package com.bytedance.ee.larkwebview.service;

import android.webkit.WebView;

import com.bytedance.ee.larkwebview.monitor.biz.IBizTypeProvider;

/** A web view's own page handling: it may show errors and titles itself. */
public interface IWebPageService {
    void bind(IBizTypeProvider provider, String url);

    boolean handleError(WebView view, int errorCode, String description, String failingUrl, String extra);

    boolean handleTitle(String title);
}
