package com.bytedance.ee.util.thread;

public final class UiThreadUtils {
    private UiThreadUtils() {
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        ThreadUtils.postDelayed(runnable, delayMillis);
    }
}
