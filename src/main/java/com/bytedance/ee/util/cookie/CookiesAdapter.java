package com.bytedance.ee.util.cookie;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * The docs HTTP client's cookie jar: it keeps what servers set, per host, and sends with every
 * request the user's session token ("session") and the app's locale ("locale") from its provider.
 */
public class CookiesAdapter implements CookieJar {
    static final String SESSION = "session";
    static final String LOCALE = "locale";

    private final Provider provider;
    private final Map<String, List<Cookie>> stored = new ConcurrentHashMap<>();

    public CookiesAdapter(Provider provider) {
        this.provider = provider;
    }

    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        List<Cookie> kept = new ArrayList<>();
        List<Cookie> previous = stored.get(url.host());
        if (previous != null) {
            kept.addAll(previous);
        }
        for (Cookie cookie : cookies) {
            if (!SESSION.equals(cookie.name()) && !LOCALE.equals(cookie.name())) {
                for (Iterator<Cookie> it = kept.iterator(); it.hasNext(); ) {
                    Cookie old = it.next();
                    if (old.name().equals(cookie.name()) && old.domain().equals(cookie.domain())
                            && old.path().equals(cookie.path())) {
                        it.remove();
                    }
                }
                kept.add(cookie);
            }
        }
        stored.put(url.host(), kept);
    }

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> cookies = new ArrayList<>();
        List<Cookie> kept = stored.get(url.host());
        if (kept != null) {
            long now = System.currentTimeMillis();
            for (Cookie cookie : kept) {
                if (cookie.expiresAt() > now) {
                    cookies.add(cookie);
                }
            }
        }
        String token = provider.getToken();
        if (token != null && !token.isEmpty()) {
            cookies.add(new Cookie.Builder().domain(url.host()).name(SESSION).value(token).build());
        }
        Locale locale = provider.getLocale();
        if (locale != null) {
            cookies.add(new Cookie.Builder().domain(url.host()).name(LOCALE).value(locale.toLanguageTag()).build());
        }
        return cookies;
    }

    /** Where the session token and the locale come from. */
    public interface Provider {
        String getToken();

        Locale getLocale();
    }
}
