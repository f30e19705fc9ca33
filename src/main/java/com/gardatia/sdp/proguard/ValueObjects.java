package com.gardatia.sdp.proguard;

import java.util.Arrays;

/**
 * Null checks, equality and hashing that allow null.
 */
public final class ValueObjects {
    public static <T> T requireNonNull(T value) {
        if (value == null) {
            throw new NullPointerException();
        }
        return value;
    }

    public static boolean equal(Object a, Object b) {
        return a == b || (a != null && a.equals(b));
    }

    public static int hash(Object... values) {
        return Arrays.hashCode(values);
    }
}
