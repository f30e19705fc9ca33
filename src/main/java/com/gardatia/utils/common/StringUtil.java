package com.gardatia.utils.common;

final class StringUtil {
    private StringUtil() {
    }

    static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
