package com.norriren.framework.callback;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs callbacks on the UI thread.
 */
public final class UICallbackExecutor {

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private UICallbackExecutor() {
    }

    /**
     * Runs the task at once when called on the UI thread, otherwise posts it there.
     */
    public static void execute(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            HANDLER.post(task);
        }
    }

    /**
     * Always posts the task, so it runs after the current UI message even on the UI thread.
     */
    public static void post(Runnable task) {
        HANDLER.post(task);
    }
}
