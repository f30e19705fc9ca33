package com.bytedance.lark.webview.container.impl.utils;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.ss.android.lark.utils.LarkContext;

/** A url asking for the system browser (lk_open_in_system=1) opens there instead of the container. */
public final class SystemBrowserJumper {
    private SystemBrowserJumper() {
    }

    public static boolean shouldOpen(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        return !uri.isOpaque() && "1".equals(uri.getQueryParameter("lk_open_in_system"));
    }

    public static void open(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        LarkContext.getApplication().startActivity(intent);
    }
}
