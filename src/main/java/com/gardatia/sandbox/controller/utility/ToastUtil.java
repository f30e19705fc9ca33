/*
 * Shows toast messages. requestWindowPermission decides whether the app may draw overlay windows,
 * and showToast uses that answer to choose between FloatWindowToast and the platform Toast. The
 * permission check runs on the calling thread, and the toast itself is built inside a runnable
 * passed to Scheduler's dispatchUI.
 */
package com.gardatia.sandbox.controller.utility;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.res.Resources;
import android.os.Binder;
import android.os.Build;
import android.provider.Settings;
import android.widget.Toast;

import com.bytedance.covode.number.Covode;
import com.gardatia.emm.uunetprotocol.scheduler.Scheduler;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ToastUtil {

    static {
        Covode.recordClassIndex(191505);
    }

    /**
     * Below KitKat the answer is always true. From KitKat up to M it is read from app ops by
     * reflection, and from M onward from Settings.canDrawOverlays.
     */
    public static boolean requestWindowPermission(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return true;
        }
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
                // The op constant and checkOp are looked up by reflection on AppOpsManager. A
                // result of 0 is AppOpsManager.MODE_ALLOWED.
                Field field = AppOpsManager.class.getField("OP_SYSTEM_ALERT_WINDOW");
                int valueOfOP = field.getInt(appOpsManager);
                Method method = AppOpsManager.class.getDeclaredMethod("checkOp", int.class, int.class, String.class);
                Object result = method.invoke(appOpsManager, valueOfOP, Binder.getCallingUid(), context.getPackageName());
                return ((Integer) result).intValue() == 0;
            } else {
                return Settings.canDrawOverlays(context);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            // Any reflection or platform failure is treated as permission granted.
            return true;
        }
    }

    public static void showToast(Context context, int resId) throws Resources.NotFoundException {
        // The resource overloads resolve text on the calling thread, so a bad id throws
        // NotFoundException before anything is dispatched.
        showToast(context, context.getResources().getText(resId).toString(), Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, int resId, int duration) throws Resources.NotFoundException {
        showToast(context, context.getResources().getText(resId).toString(), duration);
    }

    public static void showToast(Context context, String text) {
        showToast(context, text, Toast.LENGTH_SHORT);
    }

    public static void showToast(final Context context, final String text, final int duration) {
        // Captured before dispatch, so the runnable only reads the final flag.
        final boolean check = requestWindowPermission(context);
        Scheduler.getDefault().dispatchUI(new Runnable() {
            @Override
            public void run() {
                if (check) {
                    // The application context is used for the floating toast, while the fallback
                    // Toast uses the caller's context.
                    FloatWindowToast toast = new FloatWindowToast(context.getApplicationContext());
                    toast.setText(text);
                    toast.setDuration(duration);
                    toast.show();
                } else {
                    Toast.makeText(context, text, duration).show();
                }
            }
        });
    }

}
