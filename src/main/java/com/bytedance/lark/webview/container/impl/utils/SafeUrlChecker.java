package com.bytedance.lark.webview.container.impl.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.norriren.framework.callback.IGetDataCallback;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/** The link safety check before a page loads: web, file and inline pages are safe, script links not. */
public final class SafeUrlChecker {
    private static final SafeUrlChecker INSTANCE = new SafeUrlChecker();
    private static final Set<String> SAFE_SCHEMES = new HashSet<>(Arrays.asList("http", "https", "file", "about"));

    private SafeUrlChecker() {
    }

    public static SafeUrlChecker getInstance() {
        return INSTANCE;
    }

    public void check(String url, IGetDataCallback<Boolean> callback) {
        String scheme = TextUtils.isEmpty(url) ? null : Uri.parse(url).getScheme();
        callback.onSuccess(scheme != null && SAFE_SCHEMES.contains(scheme.toLowerCase()));
    }
}
