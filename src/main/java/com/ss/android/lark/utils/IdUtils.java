package com.ss.android.lark.utils;

import java.util.UUID;

public final class IdUtils {
    private IdUtils() {
    }

    /** An id no other call gives. */
    public static String generateId() {
        return UUID.randomUUID().toString();
    }
}
