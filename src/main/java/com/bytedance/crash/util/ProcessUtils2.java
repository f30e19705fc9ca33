package com.bytedance.crash.util;

import android.app.Application;

import com.bytedance.crash.ContextHolder;

public final class ProcessUtils2 {
    private ProcessUtils2() {
    }

    public static String getProcessName() {
        return Application.getProcessName();
    }

    /** The main process is named after the package. */
    public static boolean isMainProcess() {
        return ContextHolder.getContext() != null
                && ContextHolder.getContext().getPackageName().equals(getProcessName());
    }
}
