package com.bytedance.crash.anr;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.bytedance.crash.runtime.CrashConfig2;

/**
 * While running, takes the main thread's top frame every CrashConfig2 interval, so that the
 * latest one tells where the main thread was when it stalled.
 */
class AnrSampler {
    private HandlerThread thread;
    private static volatile String lastFrame = "";

    synchronized void start() {
        if (thread != null) {
            return;
        }
        thread = new HandlerThread("npth-anr-sampler");
        thread.start();
        final Handler handler = new Handler(thread.getLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                StackTraceElement[] stack = Looper.getMainLooper().getThread().getStackTrace();
                lastFrame = stack.length > 0 ? stack[0].toString() : "";
                handler.postDelayed(this, Math.max(CrashConfig2.getIntervalMs(), 100));
            }
        });
    }

    /** The main thread's top frame at the latest sample. */
    static String lastFrame() {
        return lastFrame;
    }

    synchronized void stop() {
        if (thread != null) {
            thread.quit();
            thread = null;
        }
    }
}
