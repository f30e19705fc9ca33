package com.ss.android.lark.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public final class ThreadUtils2 {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private ThreadUtils2() {
    }

    /** Runs tasks on the main thread. */
    public static Executor getMainExecutor() {
        return MAIN::post;
    }
}
