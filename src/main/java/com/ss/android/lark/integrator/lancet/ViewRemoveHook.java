package com.ss.android.lark.integrator.lancet;

import com.ss.android.lark.log.Log;

/** Logs the removal of views from a layout, by call. */
public final class ViewRemoveHook {
    private ViewRemoveHook() {
    }

    public static void record(String call) {
        Log.d("ViewRemoveHook", call);
    }
}
