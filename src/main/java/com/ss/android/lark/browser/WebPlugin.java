package com.ss.android.lark.browser;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.bytedance.ee.larkwebview.base.LarkWebView;

/** A part of the web container that follows the container's and the page's lifecycle. */
public abstract class WebPlugin {
    protected LarkWebView webView;
    protected Fragment fragment;
    protected View containerView;

    public void onViewCreated(View containerView, Fragment fragment) {
        this.containerView = containerView;
        this.fragment = fragment;
    }

    public void onAttachWebView(LarkWebView webView) {
        this.webView = webView;
    }

    public void onWebViewCreated() {
    }

    public void onLoadData() {
    }

    public void onPageStarted(String url) {
    }

    public void onProgressChanged(int progress) {
    }

    public void onPageFinished(String url) {
    }

    public void onScrollChanged(int l, int t, int oldl, int oldt) {
    }

    public void onPageShow() {
    }

    public void onPageHide() {
    }

    public void onResume() {
    }

    public void onStop() {
    }

    public void onRefresh() {
    }

    public void onDestroy() {
    }
}
