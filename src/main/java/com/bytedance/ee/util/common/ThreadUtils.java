package com.bytedance.ee.util.common;

public final class ThreadUtils {
    private ThreadUtils() {
    }

    public static void runOnMain(Runnable runnable) {
        com.bytedance.ee.util.thread.ThreadUtils.runOnUiThread(runnable);
    }
}
