package com.ss.android.lark.integrator.lancet;

import android.os.Looper;

import com.ss.android.lark.log.Log;

/**
 * Reports a view call made off the main thread, where views must only be touched.
 */
public final class ViewThreadChecker {
    private ViewThreadChecker() {
    }

    public static void check(String call) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            Log.e("ViewThreadChecker", call + " called off the main thread", new IllegalStateException(call));
        }
    }
}
