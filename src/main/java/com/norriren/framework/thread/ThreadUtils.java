package com.norriren.framework.thread;

import android.os.Handler;
import android.os.Looper;

import com.norriren.framework.callback.UICallbackExecutor;

/**
 * Runs work on the UI thread.
 */
public final class ThreadUtils {

    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    private ThreadUtils() {
    }

    /**
     * Runs at once on the UI thread, or posts there from any other thread.
     */
    public static void runOnUIThread(Runnable task) {
        UICallbackExecutor.execute(task);
    }

    public static void runOnUIThread(Runnable task, long delayMillis) {
        MAIN_HANDLER.postDelayed(task, delayMillis);
    }
}
