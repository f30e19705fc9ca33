package com.bytedance.lark.webview.container.impl.handlers;

import com.ss.android.lark.browser.WebPlugin;

/** Knows the page shown now (url and load state), for the plugins that work on its content. */
public class PageContentPlugin extends WebPlugin {
    private String url;
    private boolean loaded;

    @Override
    public void onPageStarted(String url) {
        this.url = url;
        loaded = false;
    }

    @Override
    public void onPageFinished(String url) {
        this.url = url;
        loaded = true;
    }

    public String getUrl() {
        return url;
    }

    public boolean isLoaded() {
        return loaded;
    }
}
