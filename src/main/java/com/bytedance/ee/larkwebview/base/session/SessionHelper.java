package com.bytedance.ee.larkwebview.base.session;

import android.text.TextUtils;
import android.webkit.CookieManager;

/** The session cookie a url is loaded with, or null. */
public final class SessionHelper {
    public static final String SESSION_COOKIE = "session";

    private SessionHelper() {
    }

    public static Object getSession(String url) {
        String cookies = TextUtils.isEmpty(url) ? null : CookieManager.getInstance().getCookie(url);
        if (cookies == null) {
            return null;
        }
        for (String cookie : cookies.split(";")) {
            String[] pair = cookie.trim().split("=", 2);
            if (pair.length == 2 && SESSION_COOKIE.equals(pair[0]) && !pair[1].isEmpty()) {
                return pair[1];
            }
        }
        return null;
    }
}
