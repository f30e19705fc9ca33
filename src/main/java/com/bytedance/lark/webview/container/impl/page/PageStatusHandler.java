package com.bytedance.lark.webview.container.impl.page;

import android.net.Uri;
import android.text.TextUtils;

import com.bytedance.ee.larkwebview.base.LarkWebView;
import com.bytedance.lark.webview.container.impl.WebBaseFragment;
import com.bytedance.lark.webview.container.impl.page.fab.FabHandler;
import com.ss.android.lark.browser.interfaces.IWebPageStatus;

/**
 * The page's status from its url's container parameters: lk_hide_title_bar=1 hides the title bar,
 * lk_hide_launch_bar=1 the quick launch bar, lk_keyboard_opt=1 moves the page above the keyboard,
 * lk_back_close=1 makes back close the page; the floating button scrolls it to the top.
 */
public class PageStatusHandler implements IWebPageStatus {
    private final WebBaseFragment fragment;
    private final PageStatusCallback callback;
    private FabHandler fabHandler;
    private String url;
    private boolean softKeyboardOpt;
    private boolean backCloses;

    public PageStatusHandler(WebBaseFragment fragment, PageStatusCallback callback) {
        this.fragment = fragment;
        this.callback = callback;
    }

    public void setFabHandler(FabHandler fabHandler) {
        this.fabHandler = fabHandler;
        fabHandler.setClickAction(() -> {
            LarkWebView webView = fragment.webView;
            if (webView != null) {
                webView.scrollTo(0, 0);
            }
        });
    }

    public void onUrlChanged(String url) {
        this.url = url;
        updateStatus();
    }

    /** Applies the parameters of the url the page shows now. */
    public void updateStatus() {
        LarkWebView webView = fragment.webView;
        String current = webView != null && !TextUtils.isEmpty(webView.getUrl()) ? webView.getUrl() : url;
        if (TextUtils.isEmpty(current)) {
            return;
        }
        Uri uri = Uri.parse(current);
        if (uri.isOpaque()) {
            return;
        }
        boolean hideTitleBar = "1".equals(uri.getQueryParameter("lk_hide_title_bar"));
        if (callback.getTitleBar() != null && uri.getQueryParameter("lk_hide_title_bar") != null) {
            callback.getTitleBar().setTitleBarVisible(!hideTitleBar);
        }
        callback.setQuickLaunchBarVisible(!"1".equals(uri.getQueryParameter("lk_hide_launch_bar")));
        softKeyboardOpt = "1".equals(uri.getQueryParameter("lk_keyboard_opt"));
        backCloses = "1".equals(uri.getQueryParameter("lk_back_close"));
    }

    @Override
    public boolean handleBackPressed() {
        return backCloses;
    }

    @Override
    public boolean isSoftKeyboardOptEnable() {
        return softKeyboardOpt;
    }
}
