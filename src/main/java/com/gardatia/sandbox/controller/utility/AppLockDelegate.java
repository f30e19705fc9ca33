/*
 * Forwards app-lock requests to the static handleAction and handleActionUU methods of
 * AppLockManager through reflection. Each public helper packs its inputs into a Bundle under fixed
 * keys and calls handleActionUU with its own action code. The Method objects are looked up on
 * first use and kept in static fields. Both reflective paths go through invokeMethod, and any
 * failure is logged and turned into -1 or null.
 */
package com.gardatia.sandbox.controller.utility;

import android.os.Bundle;
import android.os.CancellationSignal;

import com.android.sandbox.controller.UUSandboxLog;
import com.android.sandbox.controller.utility.ReflectUtils;
import com.bytedance.covode.number.Covode;
import com.bytedance.helios.statichook.a.b_2;
import com.bytedance.helios.statichook.a.c;
import com.bytedance.helios.statichook.a.d;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class AppLockDelegate
{
    private static Method handleActionUUMethod;
    private static Method handleActionMethod;
    static private int sTargetPid;
    static private String sTargetPackageName;
    private static CancellationSignal cancellationSignal;

    static
    {
        Covode.recordClassIndex(191471);
    }

    /**
     * 经由 helios 钩子调用 Method.invoke，被拦截时返回拦截结果
     */
    private static Object invokeMethod(Method paramMethod, Object paramObject, Object[] paramArrayOfObject) throws IllegalAccessException, InvocationTargetException
    {
      // The target is null for the static methods invoked by this class. When the returned
      // object's a() is true, its b() value is returned and Method.invoke is skipped.
      d hookResult = new c().a(110000,"java/lang/reflect/Method","invoke",paramMethod,new Object[]{paramObject,paramArrayOfObject},"java.lang.Object",new b_2(true,"(Ljava/lang/Object;[Ljava/lang/Object;)Ljava/lang/Object;","-4922835781406200649"));
      if (hookResult.a())
        return hookResult.b();
      return paramMethod.invoke(paramObject, paramArrayOfObject);
    }

    public static Bundle getAppLockConfig()
    {
        return handleActionUU(12, null);
    }

    public static Bundle getAppLockConfig(String pkgName)
    {
        Bundle args = new Bundle();
        // The package goes under "uu_pkg", the same key handleBgFg uses.
        args.putString("uu_pkg", pkgName);
        return handleActionUU(12, args);
    }

    public static String getAppLockGesPass()
    {
        Bundle retBundle = handleActionUU(11, null);
        // A null reply from a failed call gives null rather than throwing; otherwise the string
        // under "lock_pwd" is returned.
        return retBundle == null ? null : retBundle.getString("lock_pwd");
    }

    public static int handleAction(int action, String packageName, Bundle args, Bundle retBundle)
    {
        try
        {
            // The lookup is cached after the first success; a failed lookup leaves the field null,
            // so it is retried on the next call.
            if (handleActionMethod == null)
            {
                handleActionMethod = ReflectUtils.findMethodByClass("com.gardatia.sandbox.applock.AppLockManager", "handleAction", new Class[]{
                        int.class, String.class, Bundle.class, Bundle.class});
            }

            // A null result fails on unboxing and, like a missing method or an exception thrown by
            // the target, lands in the catch and returns -1.
            return (Integer) invokeMethod(handleActionMethod, null, new Object[]{action, packageName, args, retBundle});
        }
        catch (Throwable e)
        {
            UUSandboxLog.error("AppLockDelegate", e);
        }
        return -1;
    }

    public static Bundle handleActionUU(int action, Bundle args)
    {
        try
        {
            if (handleActionUUMethod == null)
            {
                // Cached the same way as handleActionMethod, but for the two-argument (int,
                // Bundle) signature.
                handleActionUUMethod = ReflectUtils.findMethodByClass("com.gardatia.sandbox.applock.AppLockManager", "handleActionUU", new Class[]{
                        int.class, Bundle.class});
            }

            // Any failure is logged and gives null, so callers must handle a null Bundle.
            return (Bundle) invokeMethod(handleActionUUMethod, null, new Object[]{action, args});
        }
        catch (Throwable e)
        {
            UUSandboxLog.error("AppLockDelegate", e);
        }

        return null;
    }

    public static void handleBgFg(boolean isFg, String pkg)
    {
        Bundle args = new Bundle();
        args.putBoolean("lock_is_fg", isFg);
        args.putString("uu_pkg", pkg);
        handleActionUU(16, args);
    }

    public static void handleLogin(boolean isLogin)
    {
        Bundle args = new Bundle();
        args.putBoolean("lock_is_login", isLogin);
        handleActionUU(14, args);
    }

    public static void handleScreenOnOff(boolean isOn)
    {
        Bundle args = new Bundle();
        args.putBoolean("lock_is_screen_on", isOn);
        handleActionUU(15, args);
    }

    public static void setApplockConfig(Bundle args)
    {
        handleActionUU(13, args);
    }

}
