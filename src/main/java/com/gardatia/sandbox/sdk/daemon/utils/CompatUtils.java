/*
 * Small helpers that smooth over Android differences: the icon of the app's own package, building
 * a Notification on old and new API levels, and a large-screen check that never throws.
 */
package com.gardatia.sandbox.sdk.daemon.utils;

import android.app.Notification;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.os.Build;

import com.bytedance.covode.number.Covode;
import com.gardatia.sandbox.controller.utility.AppEnv;

public class CompatUtils {
    static {
        Covode.recordClassIndex(191704);
    }

    /**
     * Looks up the package info of the current app's own package; a null lookup gives -1,
     * otherwise the manifest icon resource id is returned.
     */
    public static int getAppIcon() {
        PackageInfo pkgInfo = AppUtils.getPackageInfo2(AppEnv.getPackageName(), 0);
        if (pkgInfo == null) {
            return -1;
        }
        return pkgInfo.applicationInfo.icon;
    }

    public static Notification buildNotification(Notification.Builder notificationBuilder) {
        // Notification.Builder.build() exists from API 16; earlier levels only offer
        // getNotification(), which produces the same Notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            return notificationBuilder.build();
        }
        return notificationBuilder.getNotification();
    }

    public static boolean isLargeScreen(Context context) {
        try {
            Configuration config = context.getResources().getConfiguration();
            // The mask keeps only the size bits, and the size constants rise with size, so both
            // LARGE and XLARGE screens count; any failure reading the configuration yields false.
            if ((config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE) {
                return true;
            }
            return false;
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
    }
}
