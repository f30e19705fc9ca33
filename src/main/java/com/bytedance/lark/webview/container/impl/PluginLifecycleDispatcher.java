package com.bytedance.lark.webview.container.impl;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.bytedance.ee.larkwebview.base.LarkWebView;
import com.ss.android.lark.browser.WebPlugin;
import com.ss.android.lark.browser.WebPluginManager;
import com.ss.android.lark.openapi.move.IWebContainerContract;

/** Hands the container's and the page's lifecycle to each plugin of the container. */
public class PluginLifecycleDispatcher {
    private final WebPluginManager pluginManager;
    private IWebContainerContract.IWebContainerView.IBizViewDelegate delegate;

    public PluginLifecycleDispatcher(WebPluginManager pluginManager) {
        this.pluginManager = pluginManager;
    }

    public IWebContainerContract.IWebContainerView.IBizViewDelegate getDelegate() {
        return delegate;
    }

    public void attachDelegate(IWebContainerContract.IWebContainerView.IBizViewDelegate delegate) {
        this.delegate = delegate;
    }

    public void onViewCreated(View containerView, Fragment fragment) {
        for (WebPlugin plugin : pluginManager.getPlugins()) {
            plugin.onViewCreated(containerView, fragment);
        }
    }

    public void attachWebView(LarkWebView webView) {
        for (WebPlugin plugin : pluginManager.getPlugins()) {
            plugin.onAttachWebView(webView);
        }
    }

    public void onWebViewCreated() {
        for (WebPlugin plugin : pluginManager.getPlugins()) {
            plugin.onWebViewCreated();
        }
    }

    public void onLoadData() {
        for (WebPlugin plugin : pluginManager.getPlugins()) {
            plugin.onLoadData();
        }
    }

    public void onPageStarted(String url) {
        for (WebPlugin plugin : pluginManager.getPlugins()) {
            plugin.onPageStarted(url);
        }
    }

    public void onProgressChanged(int progress) {
        for (WebPlugin plugin : pluginManager.getPlugins()) {
            plugin.onProgressChanged(progress);
        }
    }

    public void onPageFinished(String url) {
        for (WebPlugin plugin : pluginManager.getPlugins()) {
            plugin.onPageFinished(url);
        }
    }

    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        for (WebPlugin plugin : pluginManager.getPlugins()) {
            plugin.onScrollChanged(l, t, oldl, oldt);
        }
    }

    public void onPageShow() {
        for (WebPlugin plugin : pluginManager.getPlugins()) {
            plugin.onPageShow();
        }
    }

    public void onPageHide() {
        for (WebPlugin plugin : pluginManager.getPlugins()) {
            plugin.onPageHide();
        }
    }

    public void onResume() {
        for (WebPlugin plugin : pluginManager.getPlugins()) {
            plugin.onResume();
        }
    }

    public void onStop() {
        for (WebPlugin plugin : pluginManager.getPlugins()) {
            plugin.onStop();
        }
    }

    public void onRefresh() {
        for (WebPlugin plugin : pluginManager.getPlugins()) {
            plugin.onRefresh();
        }
    }

    public void onDestroy() {
        for (WebPlugin plugin : pluginManager.getPlugins()) {
            plugin.onDestroy();
        }
    }
}
