package com.ss.android.lark.browser.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.bytedance.lark.webview.container.impl.WebBaseFragment;
import com.bytedance.lark.webview.container.impl.WebContainerMainProcessActivity;
import com.ss.android.lark.biz.core.api.UrlParams;

/** The browser: opens a url in the web container. */
public final class BrowserModule {
    private static final BrowserModule INSTANCE = new BrowserModule();

    private BrowserModule() {
    }

    public static BrowserModule getInstance() {
        return INSTANCE;
    }

    public void openUrl(Context context, UrlParams params) {
        Intent intent = new Intent(context, WebContainerMainProcessActivity.class);
        intent.putExtra(WebBaseFragment.KEY_URL, params.getUrl());
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
