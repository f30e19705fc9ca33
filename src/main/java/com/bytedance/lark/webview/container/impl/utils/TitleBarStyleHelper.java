package com.bytedance.lark.webview.container.impl.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.norriren.component.webview.container.impl.WebTitleBarAdapter;

/** Applies the title bar style a started page asks for in its url (lk_nav_transparent=1). */
public final class TitleBarStyleHelper {
    private TitleBarStyleHelper() {
    }

    public static void update(boolean showMoreMenu, String url, WebTitleBarAdapter titleBar) {
        if (titleBar == null || TextUtils.isEmpty(url)) {
            return;
        }
        Uri uri = Uri.parse(url);
        if (!uri.isOpaque()) {
            titleBar.setTransparent("1".equals(uri.getQueryParameter("lk_nav_transparent")));
        }
    }
}
