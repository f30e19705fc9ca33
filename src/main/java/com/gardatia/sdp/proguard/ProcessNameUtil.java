/*
 * Finds the name of the current Android process and tells whether it is the app's main process or
 * one whose name carries ":UUMos". On API 28 and later the name comes from
 * Application.getProcessName. Otherwise it comes from ActivityThread through reflection, or from
 * matching this pid in the running-process list. getCachedProcessName keeps the first non-empty
 * result in the static cachedProcessName, while queryProcessName and findProcessName recompute
 * each time. Reflective invocation and the running-process query both pass through helpers that
 * route the call through a builder before falling back to the direct call.
 */
package com.gardatia.sdp.proguard;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;

public class ProcessNameUtil {
    /**
     * Filled by getCachedProcessName; it stays null or empty until some lookup succeeds, so failed
     * lookups are retried on the next call.
     */
    public static String cachedProcessName = null;

    /**
     * Returns null below API 28, so callers need a fallback there.
     */
    public static String getProcessName() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName();
        }
        return null;
    }

    public static String queryProcessName(Application application) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName();
        }
        // Below API 28 the running processes are scanned for this pid; "" rather than null means
        // no match or no list.
        int pid = android.os.Process.myPid();
        ActivityManager am = (ActivityManager) application.getSystemService(Context.ACTIVITY_SERVICE);
        List list = getRunningAppProcesses(am);
        if (list != null) {
            Iterator i = list.iterator();
            while (i.hasNext()) {
                ActivityManager.RunningAppProcessInfo info = (ActivityManager.RunningAppProcessInfo) (i.next());
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return "";
    }

    /**
     * Calls the static ActivityThread.currentActivityThread with a null receiver, then
     * getProcessName on the returned object; any failure along the way yields null.
     */
    public static String getProcessNameByReflection(Context context){
        String currentProcName = null;
        try {
            Method currentActivityThreadMethod = ReflectUtil2.findMethod(context,"android.app.ActivityThread", "currentActivityThread");
            if (currentActivityThreadMethod == null) {
                return null;
            }
            Object currentActivityThread = invokeMethod(currentActivityThreadMethod, null, new Object[0]);
            if (currentActivityThread == null) {
                return null;
            }

            Method getProcessNameMethod = ReflectUtil2.findMethod(currentActivityThread,"getProcessName");
            if (getProcessNameMethod != null){
                currentProcName = (String)invokeMethod(getProcessNameMethod, currentActivityThread, new Object[0]);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return currentProcName;
    }

    public static String getCachedProcessName(Context context) {
        // Empty and null both count as not cached, so the three lookups run in order until one
        // gives a non-empty name: API 28 method, then reflection, then the pid scan.
        if (TextUtils.isEmpty(cachedProcessName)) {
            try {
                cachedProcessName = getProcessName();
                if (TextUtils.isEmpty(cachedProcessName)) {
                    cachedProcessName = getProcessNameByReflection(context);
                }
                if (TextUtils.isEmpty(cachedProcessName)) {
                    cachedProcessName = findProcessName(context);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return cachedProcessName;
    }

    /**
     * True when any listed process ends with ":UUMos", not only the calling one, so the main
     * process also gets true while such a process runs.
     */
    public static boolean isUUMosProcess(Context context) {
        boolean ret = false;
        ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        List list = getRunningAppProcesses(am);
        if (list != null) {
            for(Iterator i = list.iterator(); i.hasNext(); ) {
                ActivityManager.RunningAppProcessInfo info = (ActivityManager.RunningAppProcessInfo)i.next();
                if (info.processName.endsWith(":UUMos")) {
                    ret = true;
                    break;
                }
            }
        }
        return ret;
    }

    /**
     * Same pid scan as queryProcessName, but it returns null rather than "" on no match, a null
     * context, a missing service or any error.
     */
    public static String findProcessName(Context context) {
        if (context == null) {
            return null;
        } else {
            String name = null;
            try {
                int pid = android.os.Process.myPid();
                ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
                if (am == null) {
                    return null;
                }

                List runningApps = getRunningAppProcesses(am);
                if (runningApps != null) {
                    Iterator iterator = runningApps.iterator();

                    while(iterator.hasNext()) {
                        ActivityManager.RunningAppProcessInfo proc = (ActivityManager.RunningAppProcessInfo)iterator.next();
                        if (proc.pid == pid) {
                            name = proc.processName;
                            break;
                        }
                    }
                }

                return name;
            } catch (Throwable e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    /**
     * The main process is the one whose name equals the package name, ignoring case;
     * "com.example.app:UUMos" against package "com.example.app" gives false.
     */
    public static boolean isMainProcess(Application application) {
        String processName = ProcessNameUtil.queryProcessName(application);
        if (processName != null && processName.equalsIgnoreCase(application.getPackageName())) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isMainProcessCached(Application application) {
        String processName = ProcessNameUtil.getCachedProcessName(application);
        if (processName != null && processName.equalsIgnoreCase(application.getPackageName())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Uses contains, unlike isUUMosProcess which uses endsWith, so ":UUMos" anywhere in this
     * process's own name matches.
     */
    public static boolean isUUMosProcessApp(Application application) {
        String processName = ProcessNameUtil.queryProcessName(application);
        return processName != null && processName.contains(":UUMos");
    }

    /**
     * The call first goes to the builder with the method, receiver and arguments; when the
     * returned result's a() is true its b() value is returned, otherwise Method.invoke runs
     * directly.
     */
    private static Object invokeMethod(Method method, Object object, Object[] args) throws IllegalAccessException, InvocationTargetException {
        com.bytedance.helios.statichook.a.b_2 params;
        com.bytedance.helios.statichook.a.c builder;
        com.bytedance.helios.statichook.a.d result;
        builder = new com.bytedance.helios.statichook.a.c();
        params = new com.bytedance.helios.statichook.a.b_2(true, "(Ljava/lang/Object;[Ljava/lang/Object;)Ljava/lang/Object;", "-3737891758574008131");
        result = builder.a(110000, "java/lang/reflect/Method", "invoke", method, new Object[]{object, args},"java.lang.Object", params);
        if (result.a()) {
            return result.b();
        }
        return method.invoke(object, args);
    }

    /**
     * Same routing as invokeMethod for ActivityManager.getRunningAppProcesses; the direct call
     * runs only when the result's a() is false.
     */
    private static java.util.List getRunningAppProcesses(ActivityManager manager) {
        com.bytedance.helios.statichook.a.b_2 params;
        com.bytedance.helios.statichook.a.c builder;
        com.bytedance.helios.statichook.a.d result;
        builder = new com.bytedance.helios.statichook.a.c();
        params = new com.bytedance.helios.statichook.a.b_2(false, "()Ljava/util/List;", "-3737891758574008131");
        result = builder.a(101303, "android/app/ActivityManager", "getRunningAppProcesses", manager, new Object[0],"java.util.List", params);
        if (result.a()) {
            return (java.util.List) result.b();
        }

        return manager.getRunningAppProcesses();
    }
}
