package com.bytedance.ee.util.cookie;

import java.util.Locale;

/** The docs module's cookies for web pages: the session token and the locale its adapter gives. */
public class CookieInjector {
    private final CookiesAdapter adapter;

    public CookieInjector(CookiesAdapter adapter) {
        this.adapter = adapter;
    }

    /** Where the session token and the locale come from. */
    public interface CookiesAdapter {
        String getToken();

        Locale getLocale();
    }
}
