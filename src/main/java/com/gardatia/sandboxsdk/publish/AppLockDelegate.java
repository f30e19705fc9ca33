/*
 * Exposes the sandbox app-lock features as static calls. Most of them forward by reflection to
 * same-named static methods on an implementation class that is looked up by name when this class
 * loads. Each forwarder resolves its target Method on every call and runs it through
 * invokeReflectively, which lets the static API hook return a result before Method.invoke runs.
 * Any Throwable from the lookup, the call or unboxing is logged under the AppLockDelegate tag and
 * replaced by 0, false or no effect. finishAppLockSetAct and clearGesturePWD call ControllerApi
 * directly instead, and only clearGesturePWD catches failures.
 */
package com.gardatia.sandboxsdk.publish;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.bytedance.covode.number.Covode;
import com.bytedance.helios.statichook.a.b_2;
import com.bytedance.helios.statichook.a.c;
import com.bytedance.helios.statichook.a.d;
import com.gardatia.sandbox.app.impl.ControllerApi;
import com.gardatia.sandbox.controller.UUSandboxLog;
import com.gardatia.sandbox.controller.utility.AppEnv;
import com.gardatia.sandbox.controller.utility.ReflectUtil;
import com.gardatia.sandboxsdk.applock.IApplockCallback;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

public class AppLockDelegate {

    static {
        Covode.recordClassIndex(191724);
    }

    /**
     * Resolved once during class initialization and shared by every forwarder. The forwarders pass
     * a null receiver, so they work only against static methods of this class.
     */
    private static Class appLockImplClass = ReflectUtil.findClass("com.gardatia.sandbox.app.applock.AppLockImpl");

    /**
     * Passes the caller's list of classes unchanged to the implementation's method of the same
     * name. A lookup or invocation failure is only logged, so the list may come back untouched.
     */
    public static void addOpenSandBoxAppAct(List<Class<?>> list) {
        try {
            Method addOpenSandBoxAppAct = ReflectUtil.getDeclaredMethod(appLockImplClass, "addOpenSandBoxAppAct", List.class);
            invokeReflectively(addOpenSandBoxAppAct, null, new Object[]{list});
        } catch (Throwable t) {
            UUSandboxLog.e("AppLockDelegate", t);
        }

    }

    /**
     * Same forwarding pattern as addOpenSandBoxAppAct, but with the addUnlockAct target.
     */
    public static void addUnlockAct(List<Class<?>> list) {
        try {
            Method unlockAct = ReflectUtil.getDeclaredMethod(appLockImplClass, "addUnlockAct", List.class);
            invokeReflectively(unlockAct, null, new Object[]{list});
        } catch (Throwable t) {
            UUSandboxLog.e("AppLockDelegate", t);
        }

    }

    public static void clearGesturePWD(Context ctx) {

        try {

            // The current switch flags are read first so that only the gesture bit changes: with
            // flags 3, 3 & ~1 gives 2 and bit 1 stays set. If the read fails it yields 0, and the
            // reset then writes 0.
            int lockType = getAppLockOnoff();
            // clear the gesture bit (bit 0) of the lock switch flags
            ControllerApi.resetApplockGestureKey(AppEnv.getContext(), true, "", lockType & ~1);

        } catch (Throwable t) {
            UUSandboxLog.e("AppLockDelegate", t);
        }

    }

    // Routes Method.invoke through the static API hook, which may supply the result instead
    private static Object invokeReflectively(Method method, Object receiver, Object[] args) throws IllegalAccessException, InvocationTargetException {

        // When the returned object's a() is true, its b() value becomes the result and the real
        // method never runs. Otherwise Method.invoke runs with the same receiver and argument
        // array. An exception thrown by the target reaches the caller's catch block as an
        // InvocationTargetException.
        d hookResult = new c()
                .a(110000, "java/lang/reflect/Method", "invoke", method, new Object[]{receiver, args}, "java.lang.Object", new b_2(true, "(Ljava/lang/Object;[Ljava/lang/Object;)Ljava/lang/Object;", "-5859599216874505847"));
        if (hookResult.a()) {
            return hookResult.b();
        }
        return method.invoke(receiver, args);
    }

    /**
     * This call is not reflective and has no try/catch, so any exception from
     * ControllerApi.finishAppLockAct reaches the caller.
     */
    public static void finishAppLockSetAct(Context context) {
        ControllerApi.finishAppLockAct(context);
    }

    /**
     * Returns the implementation's lock switch flags as an int, and clearGesturePWD clears bit 0
     * of these flags. A null result fails the Integer unboxing, which is caught and reported as 0,
     * the same as a missing method.
     */
    public static int getAppLockOnoff() {
        try {
            Method method = ReflectUtil.getDeclaredMethod(appLockImplClass, "getAppLockOnoff");
            return (Integer) invokeReflectively(method, null, new Object[]{});
        } catch (Throwable t) {
            UUSandboxLog.e("AppLockDelegate", t);
            return 0;
        }
    }

    /**
     * As with the other int getters, 0 stands both for a real zero and for any failure, so callers
     * cannot tell the two apart.
     */
    public static int getDefaultLockType(Context ctx) {
        try {
            Method declaredMethod = ReflectUtil.getDeclaredMethod(appLockImplClass, "getDefaultLockType", Context.class);
            return (Integer) invokeReflectively(declaredMethod, null, new Object[]{ctx});
        } catch (Throwable t) {
            UUSandboxLog.e("AppLockDelegate", t);
            return 0;
        }
    }

    /**
     * The caller's Context is passed through unchanged. The same rule applies: 0 is returned on
     * any failure.
     */
    public static int getErrTimes(Context ctx) {
        try {
            Method declaredMethod = ReflectUtil.getDeclaredMethod(appLockImplClass, "getErrTimes", Context.class);
            return (Integer) invokeReflectively(declaredMethod, null, new Object[]{ctx});
        } catch (Throwable t) {
            UUSandboxLog.e("AppLockDelegate", t);
            return 0;
        }
    }

    /**
     * Uses the same lookup and 0-on-failure pattern as getErrTimes.
     */
    public static int getMaxErrTimes(Context ctx) {
        try {
            Method declaredMethod = ReflectUtil.getDeclaredMethod(appLockImplClass, "getMaxErrTimes", Context.class);
            return (Integer) invokeReflectively(declaredMethod, null, new Object[]{ctx});
        } catch (Throwable t) {
            UUSandboxLog.e("AppLockDelegate", t);
            return 0;
        }
    }

    public static int getUnlockTime(Context ctx) {
        try {
            Method unlockTime = ReflectUtil.getDeclaredMethod(appLockImplClass, "getUnlockTime", Context.class);
            return (Integer) invokeReflectively(unlockTime, null, new Object[]{ctx});
        } catch (Throwable t) {
            UUSandboxLog.e("AppLockDelegate", t);
            return 0;
        }
    }

    public static void initAppLockConfig(String pkgName) {
        try {
            Method method = ReflectUtil.getDeclaredMethod(appLockImplClass, "initAppLockConfig", String.class);
            invokeReflectively(method, null, new Object[]{pkgName});
        } catch (Throwable t) {
            UUSandboxLog.e("AppLockDelegate", t);
        }
    }

    /**
     * The Boolean getters unbox the result. A null or non-Boolean return is caught and read as
     * false.
     */
    public static boolean isFirstSetGesture(Context ctx) {
        try {
            Method declaredMethod = ReflectUtil.getDeclaredMethod(appLockImplClass, "isFirstSetGesture", Context.class);
            return (Boolean) invokeReflectively(declaredMethod, null, new Object[]{ctx});
        } catch (Throwable t) {
            UUSandboxLog.e("AppLockDelegate", t);
            return false;
        }
    }

    public static boolean isSetGesturePWD(Context ctx) {
        try {
            Method declaredMethod = ReflectUtil.getDeclaredMethod(appLockImplClass, "isSetGesturePWD", Context.class);
            return (Boolean) invokeReflectively(declaredMethod, null, new Object[]{ctx});
        } catch (Throwable t) {
            UUSandboxLog.e("AppLockDelegate", t);
            return false;
        }
    }

    /**
     * The lookup uses an empty parameter list, so only a no-argument target matches.
     */
    public static boolean isSupportFingerprint() {
        try {
            Method fingerprint = ReflectUtil.getDeclaredMethod(appLockImplClass, "isSupportFingerprint");
            return (Boolean) invokeReflectively(fingerprint, null, new Object[]{});
        } catch (Throwable t) {
            UUSandboxLog.e("AppLockDelegate", t);
            return false;
        }
    }

    /**
     * The callback is handed to the implementation as is. If the lookup or the call fails, the
     * error is only logged and this method makes no call to the callback.
     */
    public static void openFingerPrintLock(Context ctx, String pkg, IApplockCallback callback) {
        try {
            Method fingerPrintLock = ReflectUtil.getDeclaredMethod(appLockImplClass, "openFingerPrintLock",
                    Context.class, String.class, IApplockCallback.class);
            invokeReflectively(fingerPrintLock, null, new Object[]{ctx, pkg, callback});
        } catch (Throwable t) {
            UUSandboxLog.e("AppLockDelegate", t);
        }
    }

    /**
     * Same as openFingerPrintLock, but targets openGestureLock with the same three parameter
     * types.
     */
    public static void openGestureLock(Context ctx, String pkg, IApplockCallback callback) {
        try {
            Method gestureLock = ReflectUtil.getDeclaredMethod(appLockImplClass, "openGestureLock",
                    Context.class, String.class, IApplockCallback.class);
            invokeReflectively(gestureLock, null, new Object[]{ctx, pkg, callback});
        } catch (Throwable t) {
            UUSandboxLog.e("AppLockDelegate", t);
        }
    }

    public static void registerAppLockLifecycleCallbacks(Application application) {
        try {
            Method declaredMethod = ReflectUtil.getDeclaredMethod(appLockImplClass, "registerAppLockLifecycleCallbacks", Application.class);
            invokeReflectively(declaredMethod, null, new Object[]{application});
        } catch (Throwable t) {
            UUSandboxLog.e("AppLockDelegate", t);
        }
    }

    public static void resetAppLockConfig(Context ctx) {
        try {
            Method resetAppLockConfig = ReflectUtil.getDeclaredMethod(appLockImplClass, "resetAppLockConfig", Context.class);
            invokeReflectively(resetAppLockConfig, null, new Object[]{ctx});
        } catch (Throwable t) {
            UUSandboxLog.e("AppLockDelegate", t);
        }
    }

    /**
     * Both strings are forwarded in the same order to a target that takes two String parameters.
     */
    public static void setAppLockClassAndAction(String pkgName, String str) {
        try {
            Method AppLockClassAndAction = ReflectUtil.getDeclaredMethod(appLockImplClass, "setAppLockClassAndAction", String.class, String.class);
            invokeReflectively(AppLockClassAndAction, null, new Object[]{pkgName, str});
        } catch (Throwable t) {
            UUSandboxLog.e("AppLockDelegate", t);
        }
    }

    /**
     * The mode is autoboxed to Integer and unboxed again by Method.invoke for the int parameter.
     * The target's result is not read, and false is returned on every path.
     */
    public static boolean setAppLockOnoff(int unlockMode) {
        try {
            Method appLockOnoff = ReflectUtil.getDeclaredMethod(appLockImplClass, "setAppLockOnoff", int.class);
            invokeReflectively(appLockOnoff, null, new Object[]{unlockMode});
        } catch (Throwable t) {
            UUSandboxLog.e("AppLockDelegate", t);
        }
        return false;
    }

    /**
     * The lockType is boxed into the argument array and matched against the target's int
     * parameter.
     */
    public static void setDefaultLockType(Context ctx, int lockType) {
        try {
            Method defaultLockType = ReflectUtil.getDeclaredMethod(appLockImplClass, "setDefaultLockType", Context.class, int.class);
            invokeReflectively(defaultLockType, null, new Object[]{ctx, lockType});
        } catch (Throwable t) {
            UUSandboxLog.e("AppLockDelegate", t);
        }
    }

    /**
     * Returns the target's Boolean, or false when the lookup, the call or the unboxing fails.
     */
    public static boolean setFirstGestureValue(Context context, boolean isFirst) {
        try {
            Method firstGestureValue = ReflectUtil.getDeclaredMethod(appLockImplClass, "setFirstGestureValue", Context.class, boolean.class);
            return (Boolean) invokeReflectively(firstGestureValue, null, new Object[]{context, isFirst});
        } catch (Throwable t) {
            UUSandboxLog.e("AppLockDelegate", t);
            return false;
        }
    }

    public static void setLastVisitTime(Context context, int time) {
        try {
            Method lastVisitTime = ReflectUtil.getDeclaredMethod(appLockImplClass, "setLastVisitTime", Context.class, int.class);
            invokeReflectively(lastVisitTime, null, new Object[]{context, time});
        } catch (Throwable t) {
            UUSandboxLog.e("AppLockDelegate", t);
        }
    }

    /**
     * The target is found by name alone because the listener's parameter type is not known here.
     * The first declared method named setLockStatusListener is invoked, then the loop stops.
     * getDeclaredMethods returns methods in no defined order, so if there are overloads the chosen
     * one is not fixed. If nothing matches, nothing happens and nothing is logged.
     */
    public static void setLockStatusListener(Object callback) {
        try {
            for (Method method : appLockImplClass.getDeclaredMethods()) {
                if (TextUtils.equals(method.getName(), "setLockStatusListener")) {
                    invokeReflectively(method, null, new Object[]{callback});
                    break;
                }
            }
        } catch (Throwable t) {
            UUSandboxLog.e("AppLockDelegate", t);
        }
    }

    public static void setLocked(Context ctx) {
        try {
            Method locked = ReflectUtil.getDeclaredMethod(appLockImplClass, "setLocked", Context.class);
            invokeReflectively(locked, null, new Object[]{ctx});
        } catch (Throwable t) {
            UUSandboxLog.e("AppLockDelegate", t);
        }
    }

    /**
     * false covers both a false result from the implementation and any failure here.
     */
    public static boolean setMaxErrTimes(Context ctx, int maxErrTimes) {
        try {
            Method maxErrTimesSetter = ReflectUtil.getDeclaredMethod(appLockImplClass, "setMaxErrTimes", Context.class, int.class);
            return (Boolean) invokeReflectively(maxErrTimesSetter, null, new Object[]{ctx, maxErrTimes});
        } catch (Throwable t) {
            UUSandboxLog.e("AppLockDelegate", t);
            return false;
        }
    }

    /**
     * Same contract as setMaxErrTimes: the target's Boolean is returned, or false on failure.
     */
    public static boolean setUnlockTime(Context ctx, int unlockTime) {
        try {
            Method unlockTimeSetter = ReflectUtil.getDeclaredMethod(appLockImplClass, "setUnlockTime", Context.class, int.class);
            return (Boolean) invokeReflectively(unlockTimeSetter, null, new Object[]{ctx, unlockTime});
        } catch (Throwable t) {
            UUSandboxLog.e("AppLockDelegate", t);
            return false;
        }
    }

}
