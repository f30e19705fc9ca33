package com.bytedance.ee.larkwebview.util;

/** A url as the container compares it: without surrounding space and a trailing slash. */
public final class UrlUtils {
    private UrlUtils() {
    }

    public static String formatUrl(String url) {
        if (url == null) {
            return null;
        }
        String trimmed = url.trim();
        return trimmed.endsWith("/") ? trimmed.substring(0, trimmed.length() - 1) : trimmed;
    }
}
