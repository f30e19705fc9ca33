package com.bytedance.lark.webview.container.impl.interceptor;

import android.net.Uri;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Checks a url before the container loads it: web, file and inline pages load, any other scheme
 * (another app's link) is answered with an error page.
 */
public class LoadUrlInterceptor {
    private static final Set<String> LOADABLE_SCHEMES =
            new HashSet<>(Arrays.asList("http", "https", "file", "about", "data", "blob"));
    private final LoadUrlInterceptCallback callback;

    public LoadUrlInterceptor(LoadUrlInterceptCallback callback) {
        this.callback = callback;
    }

    public void intercept(String url) {
        String scheme = TextUtils.isEmpty(url) ? null : Uri.parse(url).getScheme();
        if (scheme == null || !LOADABLE_SCHEMES.contains(scheme.toLowerCase())) {
            callback.showCustomError(-10, "net::ERR_UNKNOWN_URL_SCHEME");
            return;
        }
        callback.continueLoad();
    }

    /** The page goes away; the interceptor holds nothing for it. */
    public void release(String url) {
    }
}
