package com.bytedance.ee.larkwebview.utils;

import android.text.Html;
import android.text.TextUtils;
import android.webkit.WebView;

import com.bytedance.ee.larkwebview.base.LarkWebView;
import com.bytedance.ee.larkwebview.monitor.base.RenderGoneMonitor;

/** Helpers on the container's web view. */
public final class LarkWebViewUtils {
    private LarkWebViewUtils() {
    }

    /** The url without surrounding space; empty for null. */
    public static String sanitizeUrl(String url) {
        return url == null ? "" : url.trim();
    }

    /** Whether the web view's render process went away. */
    public static boolean isCrashed(LarkWebView webView) {
        return webView == null || RenderGoneMonitor.INSTANCE.isRenderGone();
    }

    /** Loads the web view's page again after its render process went away. */
    public static void recover(LarkWebView webView) {
        if (webView == null) {
            return;
        }
        RenderGoneMonitor.INSTANCE.setRenderGone(false);
        String url = webView.getUrl();
        if (TextUtils.isEmpty(url)) {
            webView.reload();
        } else {
            webView.loadUrl(url);
        }
    }

    /** Shows an error page with the message in place of the url. */
    public static void showCustomErrorPage(WebView webView, String url, String message) {
        if (webView == null) {
            return;
        }
        String body = "<html><body><p>" + Html.escapeHtml(message == null ? "" : message) + "</p><p>"
                + Html.escapeHtml(url == null ? "" : url) + "</p></body></html>";
        webView.loadDataWithBaseURL(null, body, "text/html", "utf-8", null);
    }
}
