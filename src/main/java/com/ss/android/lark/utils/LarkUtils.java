package com.ss.android.lark.utils;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/** The app's version, read once from the package. */
public final class LarkUtils {
    private static String versionName = "";

    private LarkUtils() {
    }

    public static void init() {
        try {
            PackageInfo info = LarkContext.getApplication().getPackageManager()
                    .getPackageInfo(LarkContext.getApplication().getPackageName(), 0);
            versionName = info.versionName == null ? "" : info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            versionName = "";
        }
    }

    public static String getVersionName() {
        return versionName;
    }
}
