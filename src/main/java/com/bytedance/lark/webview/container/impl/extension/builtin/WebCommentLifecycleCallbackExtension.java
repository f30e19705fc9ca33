package com.bytedance.lark.webview.container.impl.extension.builtin;

import com.bytedance.ee.larkwebview.base.LarkWebView;
import com.ss.android.lark.browser.extension.WebContext;
import com.ss.android.lark.browser.extension.interfaces.ContainerExtension;

/** Hands the container's back press to the comment panel the page bound, if any. */
public class WebCommentLifecycleCallbackExtension implements ContainerExtension {
    private ContainerExtension commentComponent;

    public void bindCommentComponent(ContainerExtension commentComponent) {
        this.commentComponent = commentComponent;
    }

    @Override
    public boolean onBackPressed(WebContext webContext, LarkWebView webView) {
        return commentComponent != null && commentComponent.onBackPressed(webContext, webView);
    }
}
