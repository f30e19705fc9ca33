/*
 * Finds the current process's name and the pids of sibling processes by name suffix, and kills
 * processes by pid or by suffix. getProcessName tries three sources in turn:
 * Application.getProcessName, then the ActivityThread instance reached by reflection, then the
 * ActivityManager's list of running processes. It caches the first non-empty answer in
 * sProcessName, which every is...Process check reads through it. Two wrappers, one around
 * getRunningAppProcesses and one around Method.invoke, each return a value from the hook result
 * object instead of making the real call when that object's a() is true. Negative pids from a
 * failed lookup make killProcess do nothing.
 */
package com.gardatia.sandbox.controller.utility;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.text.TextUtils;

import com.bytedance.covode.number.Covode;
import com.bytedance.helios.statichook.a.b_2;
import com.bytedance.helios.statichook.a.d;
import com.ss.android.lark.log.Log;
import com.suite.lark.component.logger.a.c;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

public class ProcessUtils {
    /**
     * Cached name of the current process. It stays null or empty until some source yields a
     * non-empty name, so a failed lookup is retried on the next getProcessName call.
     */
    private static String sProcessName;

    static {
        Covode.recordClassIndex(191497);
    }

    public static void killProcessHooked(int pid) {
        // The exception is built only so the log line carries the caller's stack trace; it is
        // never thrown.
        Exception exception = new Exception("kill process pid=" + pid);
        c.a("com.suite.lark.alchemy.sankdpyz:gardatia-sandbox-api", "ProcessUtils", "20");
        Log.e("SelfKillAddLog", exception);
        try {
            // A failed sleep is only logged, and the process is killed regardless.
            Thread.sleep(1);
        } catch (Throwable throwable) {
            String msg = "";
            msg += throwable.getMessage();
            c.a("com.suite.lark.alchemy.sankdpyz:gardatia-sandbox-api", "ProcessUtils", "25");
            Log.i("SelfKillAddLog", msg);
        }
        Process.killProcess(pid);
    }

    private static List getRunningAppProcessesHooked(ActivityManager am) {
        d hookResult = new com.bytedance.helios.statichook.a.c().a(101303, "android/app/ActivityManager", "getRunningAppProcesses", am, new Object[0], "java.util.List", new b_2(false, "()Ljava/util/List;", "4283587255068161308"));
        // When the hook result's a() is true, its b() value replaces the real system call, so
        // callers may receive a list that did not come from the ActivityManager.
        return (List) (hookResult.a() ? hookResult.b() : am.getRunningAppProcesses());
    }

    private static Object invokeMethodHooked(Method invoke, Object obj, Object[] objAry) throws IllegalAccessException, InvocationTargetException {
        d hookResult = new com.bytedance.helios.statichook.a.c().a(110000, "java/lang/reflect/Method", "invoke", invoke, new Object[]{obj, objAry}, "java.lang.Object", new b_2(true, "(Ljava/lang/Object;[Ljava/lang/Object;)Ljava/lang/Object;", "4283587255068161308"));
        // Same pattern as the process list wrapper: when a() is true, b() is returned and the
        // target method is not invoked.
        return hookResult.a() ? hookResult.b() : invoke.invoke(obj, objAry);
    }

    /**
     * Last-resort lookup that scans the running processes for the entry whose pid equals
     * Process.myPid(). It returns null for a null context, a missing service, a null list, no
     * match, or any thrown error.
     */
    private static String getCurrentProcessNameByActivityManager(Context context) {
        if (context == null) {
            return null;
        }
        try {
            int pid = Process.myPid();
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (am != null) {
                List<ActivityManager.RunningAppProcessInfo> procs = getRunningAppProcessesHooked(am);
                if (procs != null) {
                    for (ActivityManager.RunningAppProcessInfo proc : procs) {
                        if (proc.pid == pid) {
                            return proc.processName;
                        }
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    private static String getCurrentProcessNameByActivityThread() {
        String processName = null;
        try {
            // currentActivityThread is static, so it is invoked with a null receiver.
            // getProcessName is then searched for on the returned instance's class and its
            // superclasses.
            Method declaredMethod = ReflectUtil.getDeclaredMethod("android.app.ActivityThread", "currentActivityThread", new Class[0]);
            if (declaredMethod != null) {
                Object invoke = invokeMethodHooked(declaredMethod, null, new Object[0]);
                if (invoke != null) {
                    Method declaredMethod2 = ReflectUtil.getDeclaredMethod(invoke, "getProcessName");
                    if (declaredMethod2 != null) {
                        processName = (String) invokeMethodHooked(declaredMethod2, invoke, null);
                        android.util.Log.e("", "-gcp gpn pn:" + processName);
                    }
                }
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
        return processName;
    }

    private static String getCurrentProcessNameByApplication() {
        // Application.getProcessName exists only from API 28 (P); on older releases this source
        // yields null and getProcessName falls through to reflection.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName();
        }
        return null;
    }

    public static int getFileViewManagerProcess() {
        String suffix = ":UUFileViewManager";
        return getPidByNameSuffix(suffix);
    }

    public static int getFileViewProcess() {
        String suffix = ":UUFileView";
        return getPidByNameSuffix(suffix);
    }

    /**
     * Returns the pid of the first running process whose name ends with suffix, or a negative
     * code: -1 for an empty suffix, -2 when no ActivityManager is available, -3 when the process
     * list is null, and -4 when nothing matches or an error is thrown. Matching is by suffix
     * alone, so ":UUFileView" does not match a ":UUFileViewManager" process.
     */
    public static int getPidByNameSuffix(String suffix) {
        try {
            if (TextUtils.isEmpty(suffix)) {
                return -1;
            }
            ActivityManager activityManager = (ActivityManager) AppEnv.getContext().getSystemService(Context.ACTIVITY_SERVICE);
            if (activityManager == null) {
                return -2;
            }
            List<ActivityManager.RunningAppProcessInfo> runningAppProcessInfos = getRunningAppProcessesHooked(activityManager);
            if (runningAppProcessInfos == null) {
                return -3;
            }
            for (ActivityManager.RunningAppProcessInfo processInfo : runningAppProcessInfos) {
                if (!TextUtils.isEmpty(processInfo.processName) && processInfo.processName.endsWith(suffix)) {
                    return processInfo.pid;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return -4;
    }

    /**
     * A failing source leaves the next one to try. The context matters only to the ActivityManager
     * fallback, so a null context still works whenever one of the first two sources succeeds.
     */
    public static String getProcessName(Context context) {
        if (TextUtils.isEmpty(sProcessName)) {
            try {
                sProcessName = getCurrentProcessNameByApplication();
                if (!TextUtils.isEmpty(sProcessName)) {
                    // Returns as soon as the API 28 source succeeds, skipping the reflective and
                    // list-based lookups.
                    return sProcessName;
                }
                sProcessName = getCurrentProcessNameByActivityThread();
                if (TextUtils.isEmpty(sProcessName)) {
                    sProcessName = getCurrentProcessNameByActivityManager(context);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return sProcessName;
    }

    public static boolean isFileViewManagerProcess(Context context) {
        String processName = getProcessName(context);
        if (TextUtils.isEmpty(processName)) {
            return false;
        }
        return processName.endsWith(":UUFileViewManager");
    }

    public static boolean isFileViewProcess(Context context) {
        String processName = getProcessName(context);
        if (TextUtils.isEmpty(processName)) {
            return false;
        }
        return processName.endsWith(":UUFileView");
    }

    public static boolean isSafeComponentProcess(Context context) {
        String processName = getProcessName(context);
        if (TextUtils.isEmpty(processName)) {
            return false;
        }
        return processName.endsWith(":UUComponent");
    }

    public static boolean isVSAFuncProcess(Context context) {
        String processName = getProcessName(context);
        if (TextUtils.isEmpty(processName)) {
            return false;
        }
        // A process counts as a VSA function process if its name ends with any of four suffixes,
        // two in dotted form and two in colon form.
        return processName.endsWith(".com.zpvd")
                || processName.endsWith(".com.zentry")
                || processName.endsWith(":Zpvd")
                || processName.endsWith(":ZEntry");
    }

    public static void killProcess(int pid) {
        // Every error code of getPidByNameSuffix is negative, so a failed lookup becomes a no-op
        // rather than a kill call.
        if (pid < 0) {
            return;
        }
        try {
            killProcessHooked(pid);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static void killProcess(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        try {
            // The bundle value under "process_suffix" is used as a process-name suffix, not a pid.
            // An absent or empty value ends the call without action.
            String uidName = bundle.getString("process_suffix");
            if (TextUtils.isEmpty(uidName)) {
                return;
            }
            android.util.Log.e("ProcessUtils", "killProcess: " + uidName);
            killProcess(uidName);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static void killProcess(String uidName) {
        // Resolves the suffix to the first matching pid and then kills it; an unmatched suffix
        // yields -4, so nothing is killed.
        int pid = getPidByNameSuffix(uidName);
        killProcess(pid);
    }
}
