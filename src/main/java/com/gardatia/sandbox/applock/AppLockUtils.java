/*
 * Static helpers for the app-lock code: process queries through the ActivityManager, checks on
 * activity and context classes, Bundle binder access across SDK levels, one integer kept as text
 * in a file, JSON copied onto fields by reflection, and the lock broadcast. Every process lookup
 * goes through getRunningAppProcesses, and getValue and writeToFile share createFileIfNotExists
 * and closeStream. Many helpers catch Throwable and print or log it, returning 0, false or null
 * instead of throwing.
 */
package com.gardatia.sandbox.applock;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;

import com.bytedance.covode.number.Covode;
import com.bytedance.helios.statichook.a.b_2;
import com.bytedance.helios.statichook.a.c;
import com.bytedance.helios.statichook.a.d;
import com.gardatia.sandbox.controller.api.UUSandboxLog;
import com.gardatia.sandbox.controller.utility.ReflectUtil;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AppLockUtils {
    private static final String TAG;

    static {
        Covode.recordClassIndex(190743);
        TAG = AppLockUtils.class.getSimpleName();
    }

    /**
     * Returns pid when a running process matches both uid and pid. It returns 0 when nothing
     * matches or the list is null or empty, and -9 if the query throws.
     */
    public static int checkPidActive(int uid, int pid) {
        try {
            List<ActivityManager.RunningAppProcessInfo> regAppProInfos = getRunningAppProcesses((ActivityManager) AppEnv.getContext().getSystemService(Context.ACTIVITY_SERVICE));
            if (regAppProInfos != null && regAppProInfos.size() > 0) {
                for (ActivityManager.RunningAppProcessInfo proInfo : regAppProInfos) {
                    if (uid == proInfo.uid && pid == proInfo.pid) {
                        return pid;
                    }
                }
            }
            return 0;
        } catch (Throwable e) {
            e.printStackTrace();
            return -9;
        }
    }

    /**
     * Null is ignored and close errors are only printed, so it can sit in a finally block without
     * masking an earlier exception.
     */
    public static void closeStream(Closeable stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only when a() on the hook result is true is its b() value returned as the list; otherwise
     * the ActivityManager is queried directly.
     */
    private static List<ActivityManager.RunningAppProcessInfo> getRunningAppProcesses(ActivityManager manager) {
        d hookResult = new c().a(101303, "android/app/ActivityManager", "getRunningAppProcesses", manager, new Object[0], "java.util.List", new b_2(false, "()Ljava/util/List;", "-2165730361386698492"));
        if (hookResult.a()) {
            return (List<ActivityManager.RunningAppProcessInfo>) hookResult.b();
        }
        return manager.getRunningAppProcesses();
    }

    /**
     * True when the activity is an instance of any listed class, subclasses included, or when its
     * exact class name is one of the two named ones. A null list or a null activity ends in the
     * catch and gives false.
     */
    public static boolean containActivity(Activity activity, List<Class<?>> classes) {
        try {
            boolean contains = false;
            for (Class<?> regClas : classes) {
                if (regClas.isInstance(activity)) {
                    contains = true;
                    break;
                }
            }

            if (!contains && (TextUtils.equals(activity.getClass().getName(), "com.gardatia.sandbox.guard.activity.LiveActivity") || TextUtils.equals(activity.getClass().getName(), "com.gardatia.sandbox.controller.control.app.vpn.VpnActivity"))) {
                contains = true;
            }
            return contains;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Creation errors, such as a missing parent directory, are printed, not thrown, so callers go
     * on to open the file.
     */
    public static void createFileIfNotExists(File file) {
        if (file == null) {
            return;
        }
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    public static IBinder getBinder(Bundle bundle, String key) {
        // API 18 and later expose getBinder publicly. Earlier releases reach getIBinder through
        // reflection, and any failure is logged and yields null.
        if (Build.VERSION_CODES.JELLY_BEAN_MR2 <= Build.VERSION.SDK_INT) {
            return bundle.getBinder(key);
        } else {
            try {
                Method method = Bundle.class.getDeclaredMethod("getIBinder", String.class);
                if (!method.isAccessible()) {
                    method.setAccessible(true);
                }
                return (IBinder) method.invoke(bundle, key);
            } catch (Throwable e) {
                UUSandboxLog.e(TAG, e);
            }
        }
        return null;
    }

    /**
     * Scans every running process and keeps the name of the last one whose pid equals this
     * process, or the empty string if none does.
     */
    private static String getCurrentProcessName() {
        int pid = android.os.Process.myPid();
        String processName = "";
        ActivityManager manager = (ActivityManager) AppEnv.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo process : getRunningAppProcesses(manager)) {
            if (process.pid == pid) {
                processName = process.processName;
            }
        }
        return processName;
    }

    public static String getResString(Context context, int resId) {
        return context.getResources().getString(resId);
    }

    /**
     * Reads the whole file as text in 1 KB chunks and parses it as one int. A missing file is
     * created empty first. "42" gives 42, while an empty file, text like "12a" or a trailing
     * newline gives 0.
     */
    public static int getValue(File file) {
        createFileIfNotExists(file);
        StringBuilder strBuffer = new StringBuilder();
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(file);
            byte[] buf = new byte[1024];
            int len = -1;
            while ((len = fileInputStream.read(buf)) > 0) {
                strBuffer.append(new String(buf, 0, len));
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            closeStream(fileInputStream);
        }
        return !TextUtils.isEmpty(strBuffer.toString()) ? string2Int(strBuffer.toString()) : 0;
    }

    /**
     * True only for that exact class name; subclasses and every other context give false.
     */
    public static boolean ignoreBgFgEvent(Context context) {
        try {
            if (TextUtils.equals(context.getClass().getName(), "com.gardatia.sandbox.guard.activity.LiveActivity")) {
                return true;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean isActivityRunning(Activity activity) {
        // isDestroyed exists from API 17, so older releases can only check isFinishing; null
        // counts as not running.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
                return false;
            }
        } else {
            if (activity == null || activity.isFinishing()) {
                return false;
            }
        }
        return true;
    }

    /**
     * A secondary process whose name adds a ":" suffix to the package gives false, as does the
     * empty name returned when no process matches.
     */
    public static boolean isMainProcess() {
        String packageName = AppEnv.getContext().getPackageName();
        String currentProcessName = getCurrentProcessName();
        return packageName.equals(currentProcessName);
    }

    /**
     * Each top-level key is written to the field of the same name with its parsed JSON value.
     * Empty text, malformed JSON or an empty object leaves the object untouched.
     */
    public static void jsonStringToObject(Object object, String json) {
        if (TextUtils.isEmpty(json)) {
            return;
        }
        JSONObject jobj = null;
        try {
            jobj = new JSONObject(json);
        } catch (JSONException e) {
        }
        if (jobj == null || jobj.length() == 0) {
            return;
        }
        Iterator<String> it = jobj.keys();
        while (it.hasNext()) {
            String key = it.next();
            try {
                ReflectUtil.setFieldValue(object, key, jobj.get(key));
            } catch (Exception exception) {
                // 字段没查到,跳过
            }
        }
    }


    /**
     * Mirrors getBinder: the public putBinder from API 18, and reflective putIBinder before that,
     * with failures only logged.
     */
    public static void putBinder(Bundle bundle, String key, IBinder value) {
        if (Build.VERSION_CODES.JELLY_BEAN_MR2 <= Build.VERSION.SDK_INT) {
            bundle.putBinder(key, value);
        } else {
            try {
                Method method = Bundle.class.getDeclaredMethod("putIBinder", String.class, IBinder.class);
                if (!method.isAccessible()) {
                    method.setAccessible(true);
                }
                method.invoke(bundle, key, value);
            } catch (Throwable e) {
                UUSandboxLog.e(TAG, e);
            }
        }
    }

    /**
     * Setting the package limits delivery to receivers in AppEnv's package; the three ints travel
     * as extras under their parameter names.
     */
    public static void sendBroadCast(Context context, int setType, int verifyType, int lockStatus) {
        Intent intent = new Intent("com.gardatia.app.lock.action");
        intent.setPackage(AppEnv.getPackageName());
        intent.putExtra("setType", setType);
        intent.putExtra("verifyType", verifyType);
        intent.putExtra("lockStatus", lockStatus);
        context.sendBroadcast(intent);
    }

    /**
     * Any parse failure, including null, empty or out-of-range text, prints the error and returns
     * 0, which looks the same as a stored zero.
     */
    public static int string2Int(String str) {
        int res = 0;
        try {
            res = Integer.parseInt(str);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * FileOutputStream without append truncates the file, so it holds only the decimal text of
     * value with no newline, which getValue reads back; -7 is stored as "-7".
     */
    public static void writeToFile(File file, int value) {
        createFileIfNotExists(file);
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(file);
            fileOutputStream.write(String.valueOf(value).getBytes());
            fileOutputStream.flush();
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            closeStream(fileOutputStream);
        }
    }
}
