package com.norriren.framework.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;

/**
 * Tells a debug or develop build from a release build, by the app's debuggable flag.
 */
public final class DevEnvUtil {

    private DevEnvUtil() {
    }

    public static boolean isDebugMode(Context context) {
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * A develop package is a build made for the app's own developers, which is a debuggable one.
     */
    public static boolean isDevelopPackage(Context context) {
        return isDebugMode(context);
    }
}
