package com.ss.android.lark.utils;

import android.net.Uri;
import android.text.TextUtils;

/** A url for logs: scheme, host and path, with the query and fragment left out. */
public final class UrlMaskUtils {
    public static final UrlMaskUtils INSTANCE = new UrlMaskUtils();

    private UrlMaskUtils() {
    }

    public String mask(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        Uri uri = Uri.parse(url);
        if (uri.isOpaque()) {
            return uri.getScheme() + ":***";
        }
        return uri.buildUpon().clearQuery().fragment(null).build().toString();
    }
}
