package com.bytedance.ee.bear.facade.common;

import android.os.SystemClock;

/** Notes when the first docs screen was created after the process started. */
public final class ActivityCreateHook {
    private static volatile long firstCreateTime;

    private ActivityCreateHook() {
    }

    public static void onActivityCreated() {
        if (firstCreateTime == 0) {
            firstCreateTime = SystemClock.elapsedRealtime();
        }
    }
}
