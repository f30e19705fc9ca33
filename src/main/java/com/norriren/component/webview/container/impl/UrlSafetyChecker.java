package com.norriren.component.webview.container.impl;

import android.net.Uri;
import android.text.TextUtils;

import com.ss.android.lark.openapi.move.IWebContainerContract;

/**
 * Decides where an unsafe link goes: the container shows a blank page in its place, and only web,
 * file and inline pages may be opened inside the container.
 */
public class UrlSafetyChecker {
    public static final String SAFE_URL = "about:blank";
    private final IWebContainerContract.IApiContext apiContext;

    public UrlSafetyChecker(IWebContainerContract.IApiContext apiContext) {
        this.apiContext = apiContext;
    }

    public String getSafeUrl(String url) {
        return SAFE_URL;
    }

    /** Whether the container may open the url itself; a disabled container opens nothing. */
    public boolean isAllowed(String url) {
        if (apiContext != null && !apiContext.isEnabled()) {
            return false;
        }
        String scheme = TextUtils.isEmpty(url) ? null : Uri.parse(url).getScheme();
        return scheme != null && (scheme.equalsIgnoreCase("http") || scheme.equalsIgnoreCase("https")
                || scheme.equalsIgnoreCase("file") || scheme.equalsIgnoreCase("about"));
    }

    /** The url's scheme and host only, for logs. */
    static String maskForLog(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        Uri uri = Uri.parse(url);
        return uri.getScheme() + "://" + uri.getHost();
    }
}
