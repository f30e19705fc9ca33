package com.bytedance.lark.webview.container.impl.extension.builtin;

import android.view.ViewGroup;

import com.bytedance.ee.larkwebview.base.LarkWebView;
import com.ss.android.lark.browser.extension.WebContext;
import com.ss.android.lark.browser.extension.interfaces.ContainerExtension;
import com.ss.android.lark.browser.extension.interfaces.IWebExtensionManager;
import com.ss.android.lark.browser.extension.interfaces.comment.CommentComponentExtension;
import com.ss.android.lark.browser.interfaces.IContainerFragment;
import com.ss.android.lark.browser.interfaces.IWebContainerFragment;
import com.ss.android.lark.openapi.move.AbstractInjectWebViewDelegate;

/** Hands the container's back press to the comment panel among the container's extensions. */
public class WebCommentLifecycleCallbackExtension implements ContainerExtension {
    private IContainerFragment container;

    @Override
    public void bindContainer(AbstractInjectWebViewDelegate webViewDelegate, ViewGroup containerView,
            IContainerFragment fragment) {
        container = fragment;
    }

    @Override
    public boolean onBackPressed(WebContext webContext, LarkWebView webView) {
        if (!(container instanceof IWebContainerFragment)) {
            return false;
        }
        IWebExtensionManager manager = ((IWebContainerFragment) container).getExtensionManager();
        Object comment = manager == null ? null : manager.getExtension(CommentComponentExtension.class);
        return comment instanceof ContainerExtension && ((ContainerExtension) comment).onBackPressed(webContext, webView);
    }
}
