/*
 * Static helpers for the app lock. They check running processes to match a pid or to tell whether
 * this is the main process, read and write one integer in a text file, and copy an object's fields
 * to and from JSON by reflection. They also store binders in a Bundle on old and new API levels
 * and broadcast lock state to the app's own package. Process lookups all go through
 * getRunningAppProcesses, and getValue and writeToFile share a plain decimal text format, so a
 * value written by one reads back through the other. Many methods catch Throwable and fall back to
 * 0, false, null or doing nothing instead of throwing.
 */
package com.gardatia.sandbox.app.applock.common;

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
import com.gardatia.sandbox.app.applock.AppEnv;
import com.gardatia.sandbox.controller.utility.ReflectUtil;
import com.gardatia.sandbox.controller.apia.UUSandboxLog;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AppLockUtils {
    static {
        Covode.recordClassIndex(190610);
    }

    private static final String TAG = AppLockUtils.class.getSimpleName();

    /**
     * Returns pid itself when a running process has both the given uid and pid. It returns 0 when
     * none matches or the list is null or empty, and -9 if the lookup throws. For example uid
     * 10123 with pid 4567 returns 4567 only if one entry carries exactly that pair; the same pid
     * under another uid gives 0.
     */
    public static int checkPidActive(int uid, int pid) {
        try {
            ActivityManager activityManager = (ActivityManager) AppEnv.getContext()
                    .getSystemService("activity");
            List list = getRunningAppProcesses(activityManager);
            if ((list != null) && (list.size() > 0)) {
                Iterator iterator = list.iterator();
                while (iterator.hasNext()) {
                    ActivityManager.RunningAppProcessInfo info = (ActivityManager.RunningAppProcessInfo) iterator
                            .next();
                    if ((uid == info.uid)
                            && (pid == info.pid)) {
                        return pid;
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            return -9;
        }
        return 0;
    }

    /**
     * Null is ignored and a failure on close is only printed, so finally blocks such as those in
     * getValue and writeToFile can call it unconditionally.
     */
    public static void closeStream(Closeable closeable) {

        if (closeable!=null){
            try {
                closeable.close();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    // Goes through the static hook so the call can be intercepted before reaching the system service
    private static List<ActivityManager.RunningAppProcessInfo> getRunningAppProcesses(ActivityManager manager) {

        d useCase = new c()
                .a(101303,"android/app/ActivityManager",
                        "getRunningAppProcesses",manager, new Object[0],
                        "java.util.List",
                        new b_2(false,"()Ljava/util/List;","-3269247815108800164"));

        if (useCase.a()){
            return (List<ActivityManager.RunningAppProcessInfo>) useCase.b();
        }

        return manager.getRunningAppProcesses();
    }

    /**
     * Uses isInstance, so subclasses of a listed class match too, while the two fixed names are
     * compared exactly with the runtime class name and match no subclass. A null list makes the
     * loop throw, which is caught and gives false.
     */
    public static boolean containActivity(Activity activity, List<Class<?>> classes) {
        try {


            for (Class<?> clazz : classes) {
                if (clazz.isInstance(activity)) {
                    return true;
                }
            }


            return (TextUtils.equals(activity.getClass().getName(),
                    "com.gardatia.sandbox.guard.activity.LiveActivity"))
                    || TextUtils.equals(activity.getClass().getName(),
                    "com.gardatia.sandbox.controller.control.app.vpn.VpnActivity");
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Creating the file first lets getValue read a new, empty file as 0; an existing file is left
     * as it is and a creation failure is only printed.
     */
    public static void createFileIfNotExists(File file) {
        if ((file != null) && (!file.exists())) {
            try {
                file.createNewFile();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Bundle.getBinder is public from API 18 (JELLY_BEAN_MR2) on; below that the hidden getIBinder
     * is called by reflection. A reflective failure is logged and yields null, the same result a
     * missing key gives.
     */
    public static IBinder getBinder(Bundle bundle, String key) {
        if (Build.VERSION_CODES.JELLY_BEAN_MR2 <= Build.VERSION.SDK_INT) {
            return bundle.getBinder(key);
        } else {

            try {

                Method methodgetIBinder = Bundle.class.getDeclaredMethod("getIBinder",new Class[]{String.class});

                boolean accessible = methodgetIBinder.isAccessible();
                if(!accessible){
                    methodgetIBinder.setAccessible(true);
                }

                Object invoke = methodgetIBinder.invoke(bundle, key);
                return (IBinder) invoke;
            } catch (Throwable e) {
                UUSandboxLog.e(TAG,e);
            }
        }
        return null;
    }

    /**
     * Scans the running processes for this process's pid and keeps the name of the last match.
     * With no match it returns the empty string, which isMainProcess then treats as not main.
     */
    private static String getCurrentProcessName() {
        int pid = android.os.Process.myPid();

        List<ActivityManager.RunningAppProcessInfo> list = getRunningAppProcesses(
                (ActivityManager) AppEnv.getContext().getSystemService("activity"));

        String packageName = "";
        for (ActivityManager.RunningAppProcessInfo info : list) {
            if (info.pid == pid) {
                packageName = info.processName;
            }
        }
        return packageName;
    }

    public static String getResString(Context context,int resId){
        return context.getResources().getString(resId);
    }

    /**
     * Reads the whole file as text in 1024-byte chunks, then parses it. An empty file gives 0 and
     * "42" gives 42, while text that is not a bare integer, such as "42" followed by a newline or
     * "abc", gives 0 through string2Int.
     */
    public static int getValue(File file) {
        createFileIfNotExists(file);
        FileInputStream stream = null;
        StringBuilder builder = new StringBuilder();
        try {
            stream = new FileInputStream(file);
            byte[] buffer = new byte[1024];
            while (true) {
                int read = stream.read(buffer);
                if (read <= 0) {
                    break;
                }
                // Each chunk is decoded with the platform default charset; decimal digits are
                // single bytes, so a chunk boundary cannot split one.
                builder.append(new String(buffer, 0, read));
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            closeStream(stream);
        }

        return TextUtils.isEmpty(builder.toString()) ? 0
                : string2Int(builder.toString());
    }

    /**
     * True only when the context's runtime class name is exactly the LiveActivity name; subclasses
     * and all other contexts give false.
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

    /**
     * isDestroyed exists only from API 17 (JELLY_BEAN_MR1), so older versions can check only for
     * null and finishing.
     */
    public static boolean isActivityRunning(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if ((activity == null) || (activity.isDestroyed()) || (activity.isFinishing())) {
                return false;
            }
        } else if ((activity == null) || (activity.isFinishing())) {
            return false;
        }
        return true;
    }

    /**
     * True only when this process's name equals the package name exactly. A process whose name
     * adds a suffix to the package name, or one not found in the running list, gives false.
     */
    public static boolean isMainProcess() {
        return (AppEnv.getContext().getPackageName().equals(getCurrentProcessName()));
    }

    /**
     * Uses only fields declared by the object's own class, not inherited ones, and includes
     * private and static fields once they are made accessible. A field that cannot be read or put
     * is skipped, and org.json drops keys whose value is null, so the result may hold fewer keys
     * than fields; null input gives {}.
     */
    public static String jsonObjectToString(Object object) {

        JSONObject jsonGift = new JSONObject();
        if (object == null) {
            return jsonGift.toString();
        }
        Field[] fields = object.getClass().getDeclaredFields();
        if (fields == null || fields.length == 0) {
            return jsonGift.toString();
        }
        for (Field field : fields) {
            try {
                field.setAccessible(true);
                jsonGift.put(field.getName(), field.get(object));
            } catch (Exception e) {
                continue;
            }
        }
        return jsonGift.toString();
    }

    /**
     * Empty text, invalid JSON and an empty JSON object all leave the target unchanged. Otherwise
     * each key and its value go to ReflectUtil.setFieldValue, and a key that fails is skipped so
     * the remaining keys are still applied.
     */
    public static void jsonStringToObject(Object object, String json) {
        if (TextUtils.isEmpty(json)) {
            return;
        }
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(json);
        } catch (JSONException e) {
        }
        if (jsonObject == null || jsonObject.length() == 0) {
            return;
        }
        Iterator<String> iterator = jsonObject.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            try {
                ReflectUtil.setFieldValue(object, key, jsonObject.get(key));
            } catch (Exception e) {
                continue;
            }
        }

    }

    /**
     * Mirrors getBinder: the public putBinder from API 18, otherwise the hidden putIBinder by
     * reflection. A failure is only logged, so the binder can be absent from the Bundle without
     * any error reaching the caller.
     */
    public static void putBinder(Bundle bundle, String key, IBinder binder) {
        if (Build.VERSION_CODES.JELLY_BEAN_MR2 <= Build.VERSION.SDK_INT) {
            bundle.putBinder(key, binder);
        } else {
            try {

                Method putIBinder = Bundle.class.getDeclaredMethod("putIBinder",new Class[]{String.class,IBinder.class});

                boolean accessible = putIBinder.isAccessible();
                if(!accessible){
                    putIBinder.setAccessible(true);
                }

                putIBinder.invoke(bundle,key,binder);

            } catch (Throwable e) {
                UUSandboxLog.e(TAG,e);
            }
        }
    }

    /**
     * setPackage limits delivery to receivers in the package that AppEnv.getPackageName returns.
     * The three ints travel as extras under keys named like their parameters.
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
     * Any parse failure yields 0 after printing the trace. This includes null, surrounding spaces,
     * or a value beyond the int range such as 3000000000.
     */
    public static int string2Int(String value) {
        int result;
        try {
            result = Integer.parseInt(value);
        } catch (Throwable e) {
            e.printStackTrace();
            result = 0;
        }
        return result;
    }

    /**
     * FileOutputStream truncates the file, so afterwards it holds only the decimal text of value.
     * For example -7 is written as the two characters -7, which getValue reads back as -7.
     */
    public static void writeToFile(File file, int value) {
        createFileIfNotExists(file);
        FileOutputStream stream = null;
        try {
            stream = new FileOutputStream(file);
            String text = String.valueOf(value);
            stream.write(text.getBytes());
            stream.flush();
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            closeStream(stream);
        }
    }
}
