// Stand-in for the utility library's string helper (com.bytedance.common.utility), which no registry
// serves: only the emptiness check the app calls.
package com.bytedance.common.utility;

public final class StringUtils {
    private StringUtils() {
    }

    /** True for null and for "". */
    public static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }
}
