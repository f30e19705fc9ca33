// Stand-in for the payment SDK (com.android.ttcjpaysdk), which no registry serves and which is a billing service: the payment
// server's address (the "cj_pay" preference "server_domain"; none is set, so no server is known)
// and the cookies the app keeps for it.
package com.android.ttcjpaysdk.base.utils;

import android.content.Context;
import android.webkit.CookieManager;

import com.android.ttcjpaysdk.base.CJPayHostInfo;

public final class CJPayParamsUtils {
    private CJPayParamsUtils() {
    }

    public static String getServerDomain() {
        Context context = CJPayHostInfo.applicationContext;
        return context == null ? "" : context.getSharedPreferences("cj_pay", Context.MODE_PRIVATE).getString("server_domain", "");
    }

    public static String getCookies() {
        String domain = getServerDomain();
        String cookies = domain.isEmpty() ? null : CookieManager.getInstance().getCookie(domain);
        return cookies == null ? "" : cookies;
    }
}
