/*
 * Checks whether the app may draw overlay windows, and shows toasts; every showToast overload ends
 * in the one that calls Toast.makeText(...).show().
 */
package com.gardatia.sandbox.app.applock;

import static android.os.Build.VERSION_CODES.KITKAT;
import static android.os.Build.VERSION_CODES.M;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.res.Resources;
import android.os.Binder;
import android.os.Build;
import android.provider.Settings;
import android.widget.Toast;

import com.bytedance.covode.number.Covode;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ToastUtil {

    static {
        Covode.recordClassIndex(190607);
    }

    public static boolean requestWindowPermission(Context context) {
        // Before KitKat no check is made and permission is assumed.
        if (Build.VERSION.SDK_INT < KITKAT) {
            return true;
        }

        try {
            int sVersion = Build.VERSION.SDK_INT;
            if (sVersion < M) {
                final String str = "checkOp";
                // Below Android M the overlay state is read through reflection, using the hidden
                // OP_SYSTEM_ALERT_WINDOW code and checkOp(op, uid, package); the result is true
                // only for MODE_ALLOWED.
                AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService("appops");
                Field opField = AppOpsManager.class.getField("OP_SYSTEM_ALERT_WINDOW");
                int op = opField.getInt(appOpsManager);

                Method checkOpMethod = AppOpsManager.class.getDeclaredMethod(str, Integer.TYPE, Integer.TYPE, String.class);

                // Outside an incoming binder call this is the app's own uid.
                int uid = Binder.getCallingUid();
                String pk = context.getPackageName();
                int ret = (Integer) checkOpMethod.invoke(appOpsManager, op, uid, pk);
                int result = ret != AppOpsManager.MODE_ALLOWED ? 0 : 1;
                return result != 0;
            }
            return Settings.canDrawOverlays(context);
        } catch (Throwable t) {
            // Any failure, including a missing reflected field or method, falls through to
            // returning true.
            t.printStackTrace();
        }
        return true;
    }

    public static void showToast(Context context, int resId) throws Resources.NotFoundException {
        // The resource text is turned into a String first; an unknown id throws
        // Resources.NotFoundException before any toast is made.
        showToast(context, context.getResources().getText(resId).toString(), Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, int resId, int duration) throws Resources.NotFoundException {
        showToast(context, context.getResources().getText(resId).toString(), duration);
    }

    public static void showToast(Context context, String test) {
        showToast(context, test, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, String msg, int length) {
        Toast.makeText(context, msg, length).show();
    }

}
