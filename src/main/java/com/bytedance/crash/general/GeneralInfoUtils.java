package com.bytedance.crash.general;

import com.bytedance.crash.ContextHolder;

import java.util.UUID;

final class GeneralInfoUtils {
    private static final String RANDOM_ID = UUID.randomUUID().toString();

    private GeneralInfoUtils() {
    }

    static boolean isAvailable() {
        return ContextHolder.getContext() != null;
    }

    /** An id for this process's run, for when none is kept on disk yet. */
    static String getRandomDeviceId() {
        return RANDOM_ID;
    }
}
