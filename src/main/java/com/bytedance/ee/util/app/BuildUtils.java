package com.bytedance.ee.util.app;

import android.content.pm.ApplicationInfo;

/** Whether this is a debuggable build of the app. */
public final class BuildUtils {
    private BuildUtils() {
    }

    public static boolean isDebugBuild() {
        return AppContextHolder.appContext != null
                && (AppContextHolder.appContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
