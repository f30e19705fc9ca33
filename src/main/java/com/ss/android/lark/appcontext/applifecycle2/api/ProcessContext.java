package com.ss.android.lark.appcontext.applifecycle2.api;

import android.app.Activity;

import com.ss.android.lark.appcontext.applifecycle.AppLifecycle;

/**
 * The process's view of its screens, read on the UI thread.
 */
public final class ProcessContext {
    private ProcessContext() {
    }

    /** The activity resumed last, or null when none is. */
    public static Activity getCurrentActivityByUIThread() {
        return AppLifecycle.getInstance().getTopActivity();
    }
}
