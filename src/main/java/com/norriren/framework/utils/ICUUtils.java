package com.norriren.framework.utils;

import android.icu.text.MessageFormat;

import java.util.HashMap;
import java.util.Map;

/**
 * Fills ICU message patterns, whose placeholders are named: "{num} items", or plural and select
 * forms such as "{num, plural, one {# item} other {# items}}".
 */
public final class ICUUtils {

    private ICUUtils() {
    }

    public static String icuFormat(String pattern, Map<String, Object> args) {
        return new MessageFormat(pattern).format(args);
    }

    public static String icuFormat(String pattern, String key, Object value) {
        return icuFormat(pattern, new FormatArgsBuilder().put(key, value).build());
    }

    public static class FormatArgsBuilder {
        private final Map<String, Object> args = new HashMap<>();

        public FormatArgsBuilder put(String key, Object value) {
            args.put(key, value);
            return this;
        }

        public Map<String, Object> build() {
            return args;
        }
    }
}
