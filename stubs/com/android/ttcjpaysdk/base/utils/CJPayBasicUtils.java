// Stand-in for the payment SDK (com.android.ttcjpaysdk), which no registry serves and which is a billing service: device, app and
// toast helpers. The SDK's data key is not held here: getEncryptKey answers an empty key.
package com.android.ttcjpaysdk.base.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.widget.Toast;

public final class CJPayBasicUtils {
    private CJPayBasicUtils() {
    }

    public static byte[] getEncryptKey() {
        return new byte[0];
    }

    public static String getDeviceExtraInfo(Context context) {
        return "";
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static String getAppName(Context context) {
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }

    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context, context.getPackageName());
        return info == null ? "" : info.versionName;
    }

    public static long getVersionCode(Context context) {
        PackageInfo info = packageInfo(context, context.getPackageName());
        return info == null ? 0 : info.getLongVersionCode();
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        return packageName != null && !packageName.isEmpty() && packageInfo(context, packageName) != null;
    }

    public static boolean isActivityAvailable(Context context) {
        return context instanceof Activity && !((Activity) context).isFinishing() && !((Activity) context).isDestroyed();
    }

    public static void displayToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void displayToastWithStyle(Context context, String text, int style) {
        displayToast(context, text);
    }

    private static PackageInfo packageInfo(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
