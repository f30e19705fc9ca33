/*
 * Finds, counts and ends processes by process-name suffix, and works out the current process name,
 * using ActivityManager's running-process list. killFromBundle and isComponentKilled feed
 * killByProvider, which shares the static lastPkgName with getLastPkgName and clearPkgRecord: a
 * second request for the same package returns 200 and does nothing until clearPkgRecord resets the
 * record. killByProvider uses findPidBySuffix to check that a match exists, then killByName looks
 * the pid up again and passes it to killPidSafely and killPidNow. getProcessName tries three
 * sources in turn and caches the first non-empty answer in cachedProcessName.
 */
package com.android.sandbox.controller.utility;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.covode.number.Covode;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

public class ProcessUtils2 {
    /**
     * Filled lazily by getProcessName; it stays null or empty while every lookup fails, so a later
     * call tries all three sources again.
     */
    private static String cachedProcessName;
    /**
     * Package of the most recent killByProvider request that had a non-empty name. It starts as ""
     * and clearPkgRecord sets it to null; neither value equals a non-empty package, so the next
     * request with a name goes ahead.
     */
    private static String lastPkgName;

    static {
        Covode.recordClassIndex(2818);
        lastPkgName = "";
    }

    /**
     * Takes the package from "uu_pkg" and the suffix from "process_suffix" and returns
     * killByProvider's code unchanged. A null bundle or any throwable gives -199.
     */
    public static int killFromBundle(Bundle bundle) {
        if (bundle == null) {
            return -199;
        }
        try {
            return killByProvider(bundle.getString("uu_pkg"), bundle.getString("process_suffix"));
        } catch (Throwable th) {
            th.printStackTrace();
            return -199;
        }
    }

    /**
     * Returns the pid of the first listed process whose name ends with suffix. Error codes: -1 for
     * an empty suffix, -2 for no ActivityManager, -3 for a null list, -4 for no match or any
     * throwable. Every error code is negative, so callers test for < 0.
     */
    public static int findPidBySuffix(String suffix) {
        try {
            if (!TextUtils.isEmpty(suffix)) {
                // "activity" is the value of Context.ACTIVITY_SERVICE.
                ActivityManager activityManager = (ActivityManager) AppEnv.getContext().getSystemService("activity");
                if (activityManager == null) {
                    return -2;
                }
                List<ActivityManager.RunningAppProcessInfo> runningProcesses = getRunningProcesses(activityManager);
                if (runningProcesses == null) {
                    return -3;
                }
                for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : runningProcesses) {
                    // Only the name's end is matched, so ":UUComponent" matches "pkg:UUComponent".
                    // When several names share the suffix, the first one in list order wins.
                    if (!TextUtils.isEmpty(runningAppProcessInfo.processName) && runningAppProcessInfo.processName.endsWith(suffix)) {
                        return runningAppProcessInfo.pid;
                    }
                }
                return -4;
            }
            return -1;
        } catch (Throwable th) {
            th.printStackTrace();
            return -4;
        }
    }

    /**
     * Result codes: 200 if pkgName equals the last recorded package, -199 for an empty suffix or a
     * throwable, 201 if no process matches, and 202 once a kill has been attempted. The package is
     * recorded before the suffix is checked, so a call that returns -199 or 201 still blocks the
     * next call with that package. An empty pkgName skips the duplicate check entirely.
     */
    public static int killByProvider(String pkgName, String processSuffix) {
        try {
            if (!TextUtils.isEmpty(pkgName)) {
                if (TextUtils.equals(lastPkgName, pkgName)) {
                    Log.e("ProcessUtils", "killProcess by pvd, pkg not changed: " + pkgName);
                    return 200;
                }
                lastPkgName = pkgName;
            }
            if (TextUtils.isEmpty(processSuffix)) {
                return -199;
            }
            // Any of findPidBySuffix's negative codes, -1 through -4, counts as not running.
            if (findPidBySuffix(processSuffix) < 0) {
                Log.e("ProcessUtils", "killProcess by pvd, not running: " + processSuffix);
                return 201;
            }
            Log.e("ProcessUtils", "killProcess by pvd, killed: " + processSuffix);
            // killByName searches again rather than reusing the pid found above. If the process
            // has exited in between, the search yields a negative code, killPidSafely ignores it,
            // and 202 is still returned.
            killByName(processSuffix);
            return 202;
        } catch (Throwable th) {
            th.printStackTrace();
            return -199;
        }
    }

    // Lets the Helios static hook intercept the reflective call before it is invoked directly.
    private static Object invokeHooked(Method method, Object receiver, Object[] args) throws IllegalAccessException, InvocationTargetException {
        com.bytedance.helios.statichook.a.d hookResult = new com.bytedance.helios.statichook.a.c().a(110000, "java/lang/reflect/Method", "invoke", method, new Object[]{receiver, args}, "java.lang.Object", new com.bytedance.helios.statichook.a.b_2(true, "(Ljava/lang/Object;[Ljava/lang/Object;)Ljava/lang/Object;", "3503591925518508162"));
        if (hookResult.a()) {
            return hookResult.b();
        }
        return method.invoke(receiver, args);
    }

    /**
     * Before any request this returns "", and after clearPkgRecord matches it returns null.
     */
    public static String getLastPkgName() {
        return lastPkgName;
    }

    /**
     * Sources, in order: Application.getProcessName, then ActivityThread through reflection, then
     * a pid match in the running-process list. Only the last source uses context, so context may
     * be null when an earlier one succeeds. If a source throws, the value already assigned is kept
     * and the fallbacks after it are skipped.
     */
    public static String getProcessName(Context context) {
        if (TextUtils.isEmpty(cachedProcessName)) {
            try {
                cachedProcessName = getProcessNameApi28();
                if (!TextUtils.isEmpty(cachedProcessName)) {
                    return cachedProcessName;
                }
                cachedProcessName = getProcessNameByReflection();
                if (TextUtils.isEmpty(cachedProcessName)) {
                    cachedProcessName = findProcessNameByPid(context);
                }
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
        return cachedProcessName;
    }

    /**
     * Sends the getRunningAppProcesses call through the same hook pattern that invokeHooked uses
     * for Method.invoke; the list it returns may be null.
     */
    private static List<ActivityManager.RunningAppProcessInfo> getRunningProcesses(ActivityManager activityManager) {
        com.bytedance.helios.statichook.a.d hookResult = new com.bytedance.helios.statichook.a.c().a(101303, "android/app/ActivityManager", "getRunningAppProcesses", activityManager, new Object[0], "java.util.List", new com.bytedance.helios.statichook.a.b_2(false, "()Ljava/util/List;", "3503591925518508162"));
        if (hookResult.a()) {
            return (List) hookResult.b();
        }
        return activityManager.getRunningAppProcesses();
    }

    /**
     * Negative values are the error codes from findPidBySuffix, so they end here without a kill.
     * Any throwable from the kill is printed and swallowed.
     */
    public static void killPidSafely(int pid) {
        if (pid < 0) {
            return;
        }
        try {
            killPidNow(pid);
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    private static String getProcessNameApi28() {
        // Application.getProcessName exists only from API 28, so older devices get null and
        // getProcessName moves on to reflection.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName();
        }
        return null;
    }

    /**
     * Matches this process's own pid against the running list and returns that entry's name. It
     * returns null for a null context, a missing service, a null list, no match or a throwable.
     */
    private static String findProcessNameByPid(Context context) {
        if (context == null) {
            return null;
        }
        try {
            int myPid = android.os.Process.myPid();
            ActivityManager activityManager = (ActivityManager) context.getSystemService("activity");
            if (activityManager != null) {
                List<ActivityManager.RunningAppProcessInfo> runningProcesses = getRunningProcesses(activityManager);
                if (runningProcesses == null) {
                    return null;
                }
                for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : runningProcesses) {
                    if (runningAppProcessInfo.pid == myPid) {
                        return runningAppProcessInfo.processName;
                    }
                }
                return null;
            }
            return null;
        } catch (Throwable th) {
            th.printStackTrace();
            return null;
        }
    }

    /**
     * The Exception is created only so Log.e records this call's stack and the pid. The kill goes
     * ahead after the 1 ms sleep even if the sleep is interrupted; in that case the throwable's
     * message is logged at info level.
     */
    public static void killPidNow(int pid) {
        Exception exc = new Exception("kill process pid=" + pid);
        com.suite.lark.component.logger.a.c.a("com.suite.lark.alchemy.sankdpyz:gardatia-sandbox-relate-sdk", "ProcessUtils", "20");
        com.ss.android.lark.log.Log.e("SelfKillAddLog", exc);
        try {
            Thread.sleep(1L);
        } catch (Throwable th) {
            String message = "" + th.getMessage();
            com.suite.lark.component.logger.a.c.a("com.suite.lark.alchemy.sankdpyz:gardatia-sandbox-relate-sdk", "ProcessUtils", "25");
            com.ss.android.lark.log.Log.i("SelfKillAddLog", message);
        }
        android.os.Process.killProcess(pid);
    }

    /**
     * Resets the record only when pkgName matches, so the next killByProvider call for that
     * package runs again instead of returning 200.
     */
    public static void clearPkgRecord(String pkgName) {
        if (TextUtils.equals(lastPkgName, pkgName)) {
            Log.e("ProcessUtils", "perm changed, remove pkg record: " + pkgName);
            lastPkgName = null;
        }
    }

    /**
     * Calls the static ActivityThread.currentActivityThread with a null receiver, then calls
     * getProcessName on the instance it returns. Both calls go through invokeHooked. Any missing
     * method, null result or throwable leaves the answer null.
     */
    private static String getProcessNameByReflection() {
        String processName = null;
        try {
            Method currentThreadMethod = ReflectUtils.findMethodByClass("android.app.ActivityThread", "currentActivityThread", new Class[0]);
            if (currentThreadMethod != null) {
                Object activityThread = invokeHooked(currentThreadMethod, null, new Object[0]);
                if (activityThread != null) {
                    Method getProcessNameMethod = ReflectUtils.findMethodOf(activityThread, "getProcessName", new Class[0]);
                    if (getProcessNameMethod != null) {
                        processName = (String) invokeHooked(getProcessNameMethod, activityThread, new Object[0]);
                        Log.e("", "gcp gpn pn:" + processName);
                    }
                }
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
        return processName;
    }

    /**
     * True only for result 202, meaning a ":UUComponent" process was found and a kill was
     * attempted. Repeating the same pkgName gives 200 and so returns false.
     */
    public static boolean isComponentKilled(String pkgName) {
        return 202 == killByProvider(pkgName, ":UUComponent");
    }

    public static void killByName(String suffix) {
        // A negative lookup code passes straight through and is ignored by killPidSafely.
        killPidSafely(findPidBySuffix(suffix));
    }
}
