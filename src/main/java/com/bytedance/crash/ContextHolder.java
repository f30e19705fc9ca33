package com.bytedance.crash;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.bytedance.crash.runtime.CrashDirectories;

import java.io.File;

/** The crash SDK's context and the start time of this process's run (set by Npth.init). */
public final class ContextHolder {
    private static Context context;
    private static long appStartTime;

    private ContextHolder() {
    }

    static void init(Context context, long appStartTime) {
        ContextHolder.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
        ContextHolder.appStartTime = appStartTime;
    }

    public static Context getContext() {
        return context;
    }

    public static long getAppStartTime() {
        return appStartTime;
    }

    public static boolean isDebugMode() {
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /** files/npth, or null before there is a context. */
    public static File getRootDir() {
        return context == null ? null : CrashDirectories.getRootDir();
    }
}
