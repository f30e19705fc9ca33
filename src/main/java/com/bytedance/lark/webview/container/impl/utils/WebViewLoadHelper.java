package com.bytedance.lark.webview.container.impl.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.bytedance.ee.larkwebview.base.LarkWebView;
import com.bytedance.lark.webview.container.impl.PageLoadTracker;
import com.bytedance.lark.webview.container.impl.WebBaseFragment;
import com.bytedance.lark.webview.container.impl.settings.handler.WebSettingsHandler;
import com.ss.android.lark.featuregating.FeatureGatingModule;
import com.ss.android.lark.log.Log;

/**
 * The load settings of a page: its timeout (a url may ask for lk_load_timeout seconds), the text
 * zoom reset, and whether the page may run while its container is inactive.
 */
public class WebViewLoadHelper {
    private final WebBaseFragment fragment;
    private LarkWebView webView;

    public WebViewLoadHelper(WebBaseFragment fragment, LarkWebView webView) {
        this.fragment = fragment;
        this.webView = webView;
    }

    public static boolean isTextZoomReset() {
        return FeatureGatingModule.getFeatureGatingService().isEnable("openplatform.web.text_zoom.reset");
    }

    public static long getLoadTimeout(String url) {
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            String seconds = uri.isOpaque() ? null : uri.getQueryParameter("lk_load_timeout");
            if (seconds != null) {
                try {
                    return Long.parseLong(seconds) * 1000L;
                } catch (NumberFormatException ignored) {
                    // the default applies
                }
            }
        }
        return WebSettingsHandler.getLoadTimeoutMs();
    }

    public void init(PageLoadTracker tracker, String url, String appId, String traceId, String scene, long startTime) {
        Log.i("WebViewLoadHelper", "init scene=" + scene + " app=" + appId + " trace=" + traceId + " since start="
                + (System.currentTimeMillis() - startTime) + "ms");
    }

    /** An inactive container pauses its own web view; an active one resumes it. */
    public void onPageStateChanged(WebBaseFragment fragment, boolean active) {
        if (webView == null) {
            return;
        }
        if (active) {
            webView.onResume();
        } else {
            webView.onPause();
        }
    }

    public void release() {
        webView = null;
    }
}
