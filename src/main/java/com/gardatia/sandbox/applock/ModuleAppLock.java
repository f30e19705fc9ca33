/*
 * Bridges callers to the app lock settings held by AppLockConfig through one Bundle format keyed
 * by short strings. getAppLockConfig snapshots every setting into a fresh Bundle, and each getter
 * builds that whole snapshot only to read one key. Each setter builds a Bundle holding only its
 * own keys and passes it to setApplockConfig, which writes just the keys present, so one field
 * changes without touching the others. Most wrappers catch Throwable, log it and return a fallback
 * value or false instead of throwing.
 */
package com.gardatia.sandbox.applock;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.bytedance.covode.number.Covode;
import com.bytedance.helios.statichook.a.b_2;
import com.bytedance.helios.statichook.a.c;
import com.bytedance.helios.statichook.a.d;
import com.gardatia.sandbox.controller.api.InvokeUtils;
import com.gardatia.sandbox.controller.api.UUSandboxLog;
import com.gardatia.sandbox.controller.utility.ReflectUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ModuleAppLock {
    static {
        Covode.recordClassIndex(190760);
    }

    /**
     * getAppLockConfig always puts "f" as a boolean, so the default true only shows up through the
     * catch branch when building the snapshot throws.
     */
    public static boolean getFirstValue() {
        try {
            return getAppLockConfig().getBoolean("f", true);
        } catch (Throwable t) {
            UUSandboxLog.e("applock", "getFirstValue", t);
            return true;
        }
    }

    public static boolean setFirstValue(boolean value) {
        try {
            // The Bundle carries only "f", so only the first-value flag is written; a true result
            // means no exception reached this method.
            Bundle bundle = new Bundle();
            bundle.putBoolean("f", value);
            setApplockConfig(bundle);
            return true;
        } catch (Throwable t) {
            UUSandboxLog.e("applock", "setFirstValue", t);
            return false;
        }
    }

    public static int getUnlockTime(Context context) {
        try {
            // "u" is always present in the snapshot, so 0 is returned only when the snapshot
            // throws.
            return getAppLockConfig().getInt("u", 0);
        } catch (Throwable t) {
            UUSandboxLog.e("applock", "getUnlockTime", t);
            return 0;
        }
    }

    public static boolean setUnlockTime(Context context, int time) {
        try {
            Bundle bundle = new Bundle();
            bundle.putInt("u", time);
            setApplockConfig(bundle);
            return true;
        } catch (Throwable t) {
            UUSandboxLog.e("applock", "setUnlockTime", t);
            return false;
        }
    }

    public static boolean getFirstValueFP() {
        try {
            return getAppLockConfig().getBoolean("fp", true);
        } catch (Throwable t) {
            UUSandboxLog.e("applock", "getFirstValueFP", t);
            return true;
        }
    }

    public static boolean setFirstValueFP(boolean value) {
        try {
            Bundle bundle = new Bundle();
            bundle.putBoolean("fp", value);
            setApplockConfig(bundle);
            return true;
        } catch (Throwable t) {
            UUSandboxLog.e("applock", "setFirstValueFP", t);
            return false;
        }
    }

    public static long getLastVisitTime() {
        // Unlike most getters here there is no try block, so an exception while building the
        // snapshot, such as a failed unboxing of the login result, reaches the caller.
        return getAppLockConfig().getLong("t", 0L);
    }

    public static boolean setLastVisitTime(Context context, long time) {
        try {
            Bundle bundle = new Bundle();
            bundle.putLong("t", time);
            setApplockConfig(bundle);
            return true;
        } catch (Throwable t) {
            UUSandboxLog.e("applock", "setLastVisitTime", t);
            return false;
        }
    }

    public static boolean isCurrentAppFg() {
        try {
            // "b" is the stored app status flag; false is also the answer when the snapshot
            // throws.
            return getAppLockConfig().getBoolean("b", false);
        } catch (Throwable t) {
            UUSandboxLog.e("applock", "getCurrentAppStatus", t);
            return false;
        }
    }

    public static boolean setCurrentAppStatus(boolean value, String p) {
        try {
            Bundle bundle = new Bundle();
            bundle.putBoolean("b", value);
            // A null package name ends up stored as "", because Bundle.getString with a default
            // returns the default for a null mapping inside setApplockConfig.
            bundle.putString("p", p);
            setApplockConfig(bundle);
            return true;
        } catch (Throwable t) {
            UUSandboxLog.e("applock", t);
            return false;
        }
    }

    public static Bundle getAppLockConfig() {
        // Every call rereads all fifteen values, including the cross-module login call, so each
        // single-key getter pays for a full read.
        int open = AppLockConfig.isAppLockOpen();
        String pass = AppLockConfig.getAppLockGesPass();
        String digitalPass = AppLockConfig.getAppLockDigitalPass();
        // Visit time and unlock time are looked up for the package of the AppEnv context.
        long visitTime = AppLockConfig.getLastSandboxAppVisitTime(AppEnv.getContext().getPackageName());
        int errCount = AppLockConfig.getErrCount();
        int digitalErrCount = AppLockConfig.getDigitalErrCount();
        int time = AppLockConfig.getUnlockTime(AppEnv.getContext().getPackageName());
        int defaultLockType = AppLockConfig.getDefaultLockType();
        boolean firstValue = AppLockConfig.getFirstValue();
        boolean firstValueFP = AppLockConfig.getFirstValueFP();
        boolean currentAppStatus = AppLockConfig.getAppStatus();
        String currentPackage = AppLockConfig.getAppPkgName();
        // The login flag comes from the "/Plugin/isLogin" call, not from AppLockConfig; the result
        // is cast to Boolean and unboxed, so a null result throws NullPointerException and a
        // non-Boolean one ClassCastException.
        boolean isLogin = (Boolean) InvokeUtils.invokeSyncFun0("/Plugin/isLogin");
        boolean lockStatus = AppLockConfig.getLockStatus();
        int maxTimes = AppLockConfig.getMaxErrTimes();
        // "a" is never put here, so writing this snapshot back through setApplockConfig stores
        // fields but never triggers the finish call.
        Bundle bundle = new Bundle();
        bundle.putInt("s", open);
        bundle.putString("k", pass);
        bundle.putString("digital_key", digitalPass);
        bundle.putLong("t", visitTime);
        bundle.putInt("digital_error_count", digitalErrCount);
        bundle.putInt("e", errCount);
        bundle.putInt("u", time);
        bundle.putInt("dlt", defaultLockType);
        bundle.putBoolean("f", firstValue);
        bundle.putBoolean("fp", firstValueFP);
        bundle.putBoolean("b", currentAppStatus);
        bundle.putString("p", currentPackage);
        bundle.putBoolean("s_login", isLogin);
        bundle.putBoolean("lk_status", lockStatus);
        bundle.putInt("m_e_t", maxTimes);
        return bundle;
    }

    /**
     * Applies each key present to AppLockConfig in the fixed order below; absent keys are left as
     * they are and a null Bundle does nothing. Defaults passed to the getters apply only when a
     * key is present but mapped to null or another type, e.g. "u" holding a String stores unlock
     * time 5.
     */
    public static void setApplockConfig(Bundle bundle) {
        Method declaredMethod;
        if (bundle == null) {
            return;
        }
        if (bundle.containsKey("s")) {
            AppLockConfig.setAppLockOpen(bundle.getInt("s", 0));
        }
        if (bundle.containsKey("k")) {
            AppLockConfig.setAppLockGesPass(bundle.getString("k", ""));
        }
        if (bundle.containsKey("digital_key")) {
            AppLockConfig.setAppLockDigitalPass(bundle.getString("digital_key", ""));
        }
        if (bundle.containsKey("e")) {
            AppLockConfig.setErrCount(bundle.getInt("e", 0));
        }
        if (bundle.containsKey("digital_error_count")) {
            AppLockConfig.setDigitalErrCount(bundle.getInt("digital_error_count", 0));
        }
        if (bundle.containsKey("t")) {
            AppLockConfig.setLastSandboxAppVisitTime(AppEnv.getPackageName(), bundle.getLong("t", 0L));
        }
        if (bundle.containsKey("u")) {
            AppLockConfig.setUnlockTime(bundle.getInt("u", 5));
        }
        if (bundle.containsKey("dlt")) {
            AppLockConfig.setDefaultLockType(bundle.getInt("dlt", 0));
        }
        if (bundle.containsKey("f")) {
            AppLockConfig.setFirstValue(bundle.getBoolean("f", true));
        }
        if (bundle.containsKey("fp")) {
            AppLockConfig.setFirstValueFP(bundle.getBoolean("fp", true));
        }
        // "a" is a command, not a setting: its value is ignored, and its presence calls the static
        // finishAppLockSetAct of AppLockImpl by reflection with a null receiver. A failure is only
        // printed, so the keys after it are still applied.
        if (bundle.containsKey("a")) {
            try {
                declaredMethod = ReflectUtil.getDeclaredMethod("com.gardatia.sandbox.app.applock.AppLockImpl", "finishAppLockSetAct", new Class[0]);
                invokeReflectMethod(declaredMethod, null, new Object[0]);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        if (bundle.containsKey("b")) {
            AppLockConfig.setAppStatus(bundle.getBoolean("b", false));
        }
        if (bundle.containsKey("p")) {
            AppLockConfig.setAppPkgName(bundle.getString("p", ""));
        }
        if (bundle.containsKey("s_login")) {
            // The stored value is not what getAppLockConfig reports for "s_login"; that comes from
            // the "/Plugin/isLogin" call.
            AppLockConfig.setSandboxLogin(bundle.getBoolean("s_login", false));
        }
        if (bundle.containsKey("lk_status")) {
            AppLockConfig.setLockStatus(bundle.getBoolean("lk_status", false));
        }
        if (bundle.containsKey("m_e_t")) {
            AppLockConfig.setMaxErrTimes(bundle.getInt("m_e_t", 5));
        }
    }

    // Routes Method.invoke through the static hook; falls back to a direct call when not intercepted.
    private static Object invokeReflectMethod(Method method, Object who, Object[] args) throws IllegalAccessException, InvocationTargetException {
        b_2 params = new b_2(true, "(Ljava/lang/Object;[Ljava/lang/Object;)Ljava/lang/Object;", "-2379618108382595359");
        d hookResult = new c().a(110000, "java/lang/reflect/Method", "invoke", method, new Object[]{who, args}, "java.lang.Object", params);
        if (hookResult.a()) {
            return hookResult.b();
        }
        return method.invoke(who, args);
    }

    /**
     * Because setApplockConfig catches failures of the reflective finish call, this returns true
     * even when that call failed.
     */
    public static boolean finishAppLockAct(Context context) {
        try {
            Bundle bundle = new Bundle();
            bundle.putBoolean("a", true);
            setApplockConfig(bundle);
            return true;
        } catch (Throwable t) {
            UUSandboxLog.e("applock", t);
            return false;
        }
    }

    public static int getApplockOnoff() {
        // No try block here: an exception from the snapshot propagates.
        return getAppLockConfig().getInt("s", 0);
    }

    public static boolean setApplockOnoff(int onoff) {
        try {
            Bundle bundle = new Bundle();
            bundle.putInt("s", onoff);
            setApplockConfig(bundle);
            return true;
        } catch (Throwable t) {
            UUSandboxLog.e("applock", t);
            return false;
        }
    }

    public static String getApplockGestureKey() {
        String data = "";
        try {
            // A null stored gesture key also comes back as "", since getString returns the default
            // for a null mapping.
            data = getAppLockConfig().getString("k", "");
        } catch (Throwable e) {
            Log.e("applock", "clearKeywords", e);
        }
        return data;
    }

    /**
     * Puts "e" as 0 only when clearErrCount is true, otherwise the error count is kept; "k" and
     * "s" are always written, and setApplockConfig applies "s" first, then "k", then "e".
     */
    public static boolean resetApplockGestureKey(boolean clearErrCount, String gesturePass, int open) {
        try {
            Bundle bundle = new Bundle();
            if (clearErrCount) {
                bundle.putInt("e", 0);
            }
            bundle.putString("k", gesturePass);
            bundle.putInt("s", open);
            setApplockConfig(bundle);
            return true;
        } catch (Throwable e) {
            UUSandboxLog.e("applock", "resetGesturekey", e);
            return false;
        }
    }

    public static int getErrCount() {
        try {
            return getAppLockConfig().getInt("e", 0);
        } catch (Throwable t) {
            UUSandboxLog.e("applock", "getErrCount", t);
            return 0;
        }
    }

    public static boolean setErrCount(int count) {
        try {
            Bundle bundle = new Bundle();
            bundle.putInt("e", count);
            setApplockConfig(bundle);
            return true;
        } catch (Throwable t) {
            UUSandboxLog.e("applock", "setErrCount", t);
            return false;
        }
    }

    public static boolean setLockStatus(boolean enable) {
        try {
            Bundle bundle = new Bundle();
            bundle.putBoolean("lk_status", enable);
            setApplockConfig(bundle);
            return true;
        } catch (Throwable t) {
            UUSandboxLog.e("applock", "setFirstValueFP", t);
            return false;
        }
    }

    public static int getLockMaxErrTimes() {
        try {
            // 5 is the fallback when the snapshot throws; setApplockConfig likewise stores 5 when
            // "m_e_t" holds a non-int.
            return getAppLockConfig().getInt("m_e_t", 5);
        } catch (Throwable t) {
            Log.e("applock", "getLockMaxErrTimes", t);
            return 5;
        }
    }

    public static boolean setLockMaxErrTimes(int times) {
        try {
            Bundle bundle = new Bundle();
            bundle.putInt("m_e_t", times);
            setApplockConfig(bundle);
            return true;
        } catch (Throwable t) {
            UUSandboxLog.e("applock", "setLockMaxErrTimes", t);
            return false;
        }
    }
}
