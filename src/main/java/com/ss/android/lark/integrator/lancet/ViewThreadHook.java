package com.ss.android.lark.integrator.lancet;

import android.os.Looper;

import com.ss.android.lark.log.Log;

/**
 * Woven checks around view calls.
 */
public final class ViewThreadHook {
    private static final String TAG = "ViewThreadHook";

    private ViewThreadHook() {
    }

    /** Logs, with the caller's stack, a view operation (such as "removeView") made off the main thread. */
    public static void checkThread(String operation) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            Log.w(TAG, operation + " off the main thread: " + Thread.currentThread().getName() + "\n"
                    + Log.getStackTraceString(new Throwable()));
        }
    }
}
