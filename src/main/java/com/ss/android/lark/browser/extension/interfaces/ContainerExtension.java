package com.ss.android.lark.browser.extension.interfaces;

import android.view.ViewGroup;

import com.bytedance.ee.larkwebview.base.LarkWebView;
import com.ss.android.lark.browser.extension.WebContext;
import com.ss.android.lark.browser.interfaces.IContainerFragment;
import com.ss.android.lark.openapi.move.AbstractInjectWebViewDelegate;

/** A piece a web app adds to its container; each hook does nothing unless the extension needs it. */
public interface ContainerExtension {
    default void bindContainer(AbstractInjectWebViewDelegate webViewDelegate, ViewGroup containerView,
            IContainerFragment fragment) {
    }

    default void onAppIdChanged(String newAppId) {
    }

    default boolean onBackPressed(WebContext webContext, LarkWebView webView) {
        return false;
    }

    default void onContainerDestroy(WebContext webContext) {
    }
}
