package com.bytedance.ee.util.thread;

public final class BearExecutor {
    private BearExecutor() {
    }

    public static void runOnMain(Runnable runnable) {
        ThreadUtils.runOnUiThread(runnable);
    }
}
