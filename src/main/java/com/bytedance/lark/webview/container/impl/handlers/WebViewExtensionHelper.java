package com.bytedance.lark.webview.container.impl.handlers;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.bytedance.ee.larkwebview.base.LarkWebView;
import com.bytedance.lark.webview.container.impl.extension.builtin.WebCommentLifecycleCallbackExtension;
import com.ss.android.lark.browser.interfaces.IWebContainerDependency;

/**
 * The page's full-screen view (video) over the activity, and the back press: it first leaves
 * full screen, then asks the comment panel.
 */
public class WebViewExtensionHelper {
    private final Fragment fragment;
    private final Bundle arguments;
    private final IWebContainerDependency dependency;
    private LarkWebView webView;
    private WebCommentLifecycleCallbackExtension lifecycleListener;
    private View customView;
    private WebChromeClient.CustomViewCallback customViewCallback;

    public WebViewExtensionHelper(Fragment fragment, LarkWebView webView, Bundle arguments,
            IWebContainerDependency dependency) {
        this.fragment = fragment;
        this.webView = webView;
        this.arguments = arguments;
        this.dependency = dependency;
    }

    public void setWebView(LarkWebView webView) {
        this.webView = webView;
    }

    public void setLifecycleListener(WebCommentLifecycleCallbackExtension listener) {
        this.lifecycleListener = listener;
    }

    public void showCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        Activity activity = fragment.getActivity();
        if (activity == null || customView != null) {
            callback.onCustomViewHidden();
            return;
        }
        customView = view;
        customViewCallback = callback;
        ((ViewGroup) activity.getWindow().getDecorView()).addView(view,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void hideCustomView() {
        if (customView == null) {
            return;
        }
        ViewGroup parent = (ViewGroup) customView.getParent();
        if (parent != null) {
            parent.removeView(customView);
        }
        customView = null;
        if (customViewCallback != null) {
            customViewCallback.onCustomViewHidden();
            customViewCallback = null;
        }
    }

    /** True when the back press was taken: full screen left, or the comment panel closed. */
    public boolean handleBack() {
        if (customView != null) {
            hideCustomView();
            return true;
        }
        return lifecycleListener != null && lifecycleListener.onBackPressed(null, webView);
    }
}
