package com.bytedance.crash.runtime;

import android.os.Handler;
import android.os.HandlerThread;

/** The crash SDK's own worker thread. */
public final class RuntimeExecutor {
    private static Handler handler;

    private RuntimeExecutor() {
    }

    private static synchronized Handler handler() {
        if (handler == null) {
            HandlerThread thread = new HandlerThread("npth-runtime");
            thread.start();
            handler = new Handler(thread.getLooper());
        }
        return handler;
    }

    public static void post(Runnable runnable) {
        handler().post(runnable);
    }

    public static void execute(Runnable runnable) {
        post(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        handler().postDelayed(runnable, delayMillis);
    }

    public static void cancel(Runnable runnable) {
        if (runnable != null) {
            handler().removeCallbacks(runnable);
        }
    }
}
