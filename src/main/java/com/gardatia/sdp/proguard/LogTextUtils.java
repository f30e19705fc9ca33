package com.gardatia.sdp.proguard;

/**
 * Shortens a message for a log line to its first 2000 characters.
 */
public final class LogTextUtils {
    private static final int MAX = 2000;

    public static String format(String text) {
        if (text == null || text.length() <= MAX) {
            return text;
        }
        return text.substring(0, MAX) + "...(" + text.length() + ")";
    }
}
