package com.welnetra.net.sdk.utils;

import android.text.TextUtils;

/**
 * Emptiness checks for the request settings.
 */
public class StringUtils {
    public static boolean isEmpty(String value) {
        return TextUtils.isEmpty(value);
    }

    /**
     * True when there is at least one value and none is null or empty.
     */
    public static boolean areNotEmpty(String... values) {
        if (values == null || values.length == 0) {
            return false;
        }
        for (String value : values) {
            if (TextUtils.isEmpty(value)) {
                return false;
            }
        }
        return true;
    }
}
