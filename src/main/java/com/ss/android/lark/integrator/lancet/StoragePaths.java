package com.ss.android.lark.integrator.lancet;

import android.os.Looper;

import com.ss.android.lark.log.Log;

/**
 * Woven checks around view and storage calls.
 */
public final class StoragePaths {
    private static final String TAG = "StoragePaths";

    private StoragePaths() {
    }

    /** Logs, with the caller's stack, a view operation (such as "removeView") made off the main thread. */
    public static void checkThread(String operation) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            Log.w(TAG, operation + " off the main thread: " + Thread.currentThread().getName() + "\n"
                    + Log.getStackTraceString(new Throwable()));
        }
    }
}
