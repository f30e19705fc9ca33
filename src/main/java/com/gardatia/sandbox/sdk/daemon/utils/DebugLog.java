/*
 * Gates all debug output behind one static flag that starts off and is turned on only by
 * checkDebugFile when a marker file exists on external storage. log and logError print only while
 * the flag is set. The toast helpers route display onto the UI thread through UUHandler and build
 * the Toast from the application context.
 */
package com.gardatia.sandbox.sdk.daemon.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.bytedance.covode.number.Covode;
import com.gardatia.sandbox.app.applock.UUHandler;
import com.gardatia.sandbox.controller.utility.AppEnv;

import java.io.File;

public class DebugLog {
    static {
        Covode.recordClassIndex(191684);
    }

    private static String logTag = "permLog";
    /**
     * Shared by every method here. Nothing in this class ever sets it back to false, so once on it
     * stays on for the life of the process.
     */
    private static boolean debugEnabled = false;

    public static void log(String msg) {
        if (debugEnabled) {
            Log.e(DebugLog.logTag, msg);
        }
    }

    public static void logError(Throwable e) {
        if (debugEnabled) {
            e.printStackTrace();
        }
    }

    public static boolean isEnabled() {
        return debugEnabled;
    }

    /**
     * The file check runs only while the flag is still false, so repeated calls are cheap, and
     * deleting the file later does not turn logging off.
     */
    public static void checkDebugFile() {
        if (!debugEnabled) {
            File file = new File("/sdcard/gardatia_p.log");
            debugEnabled = file.exists();
        }
    }

    public static void logAndToast(String msg) {
        if (debugEnabled) {
            if (!TextUtils.isEmpty(msg)) {
                DebugLog.dispatchToast(msg, true);
            }
        }
    }

    /**
     * A Toast must be created and shown on the UI thread, so off-main callers are posted there
     * through UUHandler.
     */
    private static void dispatchToast(final String msg, final boolean shortToast) {
        if (UUHandler.isMainThread()) {
            DebugLog.showToast(msg, shortToast);
        } else {
            UUHandler.postUi(new Runnable() {
                @Override
                public void run() {
                    showToast(msg, shortToast);
                }
            });
        }
    }

    public static void toastLong(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            DebugLog.dispatchToast(msg, true);
        }
    }

    /**
     * A failure getting the context or showing the toast is printed and swallowed, so callers
     * never see an exception from a debug toast.
     */
    private static void showToast(String msg, boolean shortToast) {
        int duration;
        Context context;
        if (shortToast) {
            duration = Toast.LENGTH_SHORT;
        } else {
            duration = Toast.LENGTH_LONG;
        }
        try {
            context = AppEnv.getContext();
            Toast.makeText(context, msg, duration).show();
        } catch (Throwable err) {
            try {
                err.printStackTrace();
            } catch (Throwable ignore) {
                ignore.printStackTrace();
            }
        }
    }

    public static void toastShort(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            DebugLog.dispatchToast(msg, false);
        }
    }

    public static String nullToString(String str) {
        return str == null ? "null" : str;
    }
}
