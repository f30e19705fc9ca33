/*
 * Shows a message either through the overlay-based CustomToast or the platform Toast, depending on
 * whether overlay windows are allowed. The permission check runs on the calling thread. The
 * display work is posted through Scheduler2.
 */
package com.android.sandbox.controller.utility;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.res.Resources;
import android.os.Binder;
import android.os.Build;
import android.provider.Settings;
import android.widget.Toast;

import com.android.emm.uunetprotocol.scheduler.Scheduler2;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ToastUtil {

    /**
     * Below KitKat this returns true. From M on it asks Settings.canDrawOverlays. In between it
     * uses reflection to call AppOpsManager.checkOp for the system-alert-window op and allows only
     * MODE_ALLOWED.
     */
    public static boolean requestWindowPermission(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return true;
        } else {
            boolean stat = true;
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    return Settings.canDrawOverlays(context);
                } else {
                    AppOpsManager manager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
                    Field op = AppOpsManager.class.getField("OP_SYSTEM_ALERT_WINDOW");
                    int value = op.getInt(manager);
                    Method method = AppOpsManager.class.getDeclaredMethod("checkOp", new Class[]{int.class,
                            int.class, String.class});

                    stat = ((Integer) method.invoke(manager, new Object[]{value, Binder.getCallingUid(),
                            context.getPackageName()}) == AppOpsManager.MODE_ALLOWED);
                }
            } catch (Throwable e) {
                // Any reflection failure leaves stat true, so the custom toast path is still
                // chosen.
                e.printStackTrace();
            }
            return stat;
        }
    }

    /**
     * Always uses the platform Toast, skipping the permission check.
     */
    public static void showOriginToast(final Context context, final String message, final int duration) {
        Scheduler2.getInstance().post(new Runnable() {
           @Override
           public void run() {
               Toast.makeText(context, message, duration).show();
           }
        });
    }

    /**
     * Resolves the string resource on the calling thread, so a bad id throws before anything is
     * posted.
     */
    public static void showToast(Context context, int resId) throws Resources.NotFoundException {
        showToast(context, context.getResources().getText(resId).toString(), Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, int resId, int duration) throws Resources.NotFoundException {
        showToast(context, context.getResources().getText(resId).toString(), duration);
    }

    public static void showToast(Context context, String message) {
        showToast(context, message, Toast.LENGTH_SHORT);
    }

    public static void showToast(final Context context, final String message, final int duration) {
        final boolean useCustom = requestWindowPermission(context);
        Scheduler2.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (useCustom) {
                    // The application context keeps the window independent of any Activity.
                    // CustomToast.show must run on the main thread, or its queue throws.
                    CustomToast toast = new CustomToast(context.getApplicationContext());
                    toast.setText(message);
                    toast.setDuration(duration);
                    toast.show();
                } else {
                    Toast.makeText(context, message, duration).show();
                }
            }
        });
    }

}
