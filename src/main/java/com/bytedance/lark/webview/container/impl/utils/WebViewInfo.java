package com.bytedance.lark.webview.container.impl.utils;

import android.text.TextUtils;

import com.bytedance.ee.larkwebview.base.LarkWebView;
import com.bytedance.lark.webview.container.impl.WebBaseFragment;
import com.bytedance.lynx.webview.TTWebSdk;

/** The page's url and the kind of web view it shows in. */
public final class WebViewInfo {
    public static final WebViewInfo INSTANCE = new WebViewInfo();

    private WebViewInfo() {
    }

    /** The url the web view shows, else the one the page was opened with. */
    public String getPageUrl(WebBaseFragment fragment, LarkWebView webView) {
        String url = webView == null ? null : webView.getUrl();
        return TextUtils.isEmpty(url) ? fragment.extraUrl : url;
    }

    public String getWebViewType(WebBaseFragment fragment, LarkWebView webView) {
        return TTWebSdk.isTTWebView() ? "ttwebview" : "system";
    }
}
