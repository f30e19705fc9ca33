package com.bytedance.ee.util.url;

/** The pattern of a web address in free text: a scheme or "www.", then a host, then the rest. */
public final class UrlRegexProvider {
    private static final String URL_REGEX =
            "((https?|ftp)://|www\\.)[\\w-]+(\\.[\\w-]+)+(:\\d+)?([/?#][^\\s]*)?";

    private UrlRegexProvider() {
    }

    public static String getUrlRegex() {
        return URL_REGEX;
    }
}
