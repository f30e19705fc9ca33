package com.ss.android.lark.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;

/** Facts about the installed application. */
public final class ApplicationUtils {
    private ApplicationUtils() {
    }

    /** Whether the app was built debuggable. */
    public static boolean isDebugMode(Context context) {
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
