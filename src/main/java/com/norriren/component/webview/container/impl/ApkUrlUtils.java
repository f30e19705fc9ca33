package com.norriren.component.webview.container.impl;

import android.net.Uri;
import android.text.TextUtils;

/** Whether a url downloads an Android package. */
public final class ApkUrlUtils {
    private ApkUrlUtils() {
    }

    public static boolean isApkUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String path = Uri.parse(url).getPath();
        return path != null && path.toLowerCase().endsWith(".apk");
    }
}
