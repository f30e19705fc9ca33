package com.ss.android.lark.alchemy.emm.util;

public final class EmmStringChecker {
    private EmmStringChecker() {
    }

    public static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }

    public static boolean isNoneEmpty(String value) {
        return !isEmpty(value);
    }
}
