package com.ss.android.lark.utils;

import android.text.TextUtils;

/** Url helpers. */
public final class UrlUtils {
    private UrlUtils() {
    }

    /** The url before its query and fragment. */
    public static String removeQuery(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        int end = url.length();
        int query = url.indexOf('?');
        int fragment = url.indexOf('#');
        if (query >= 0) {
            end = query;
        }
        if (fragment >= 0 && fragment < end) {
            end = fragment;
        }
        return url.substring(0, end);
    }
}
