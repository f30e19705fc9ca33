/*
 * Routes sandbox startup for an Android Application by process type and loads the ZManager engine
 * only through reflection. attachBaseContext and onCreate split processes the same three ways. The
 * file-view, safe-component and VSA function processes always start the engine. The file-view
 * manager process starts nothing. Any other process starts it only when ctrlSdk is set. Both
 * methods return true for the first two groups and false otherwise, so a process takes the same
 * branch in both calls, and every reflective failure is printed and swallowed.
 */
package com.gardatia;

import android.app.Application;

import com.bytedance.covode.number.Covode;
import com.bytedance.helios.statichook.a.b_2;
import com.bytedance.helios.statichook.a.c;
import com.bytedance.helios.statichook.a.d;
import com.gardatia.sandbox.controller.utility.ProcessUtils;
import com.gardatia.sandbox.controller.utility.ReflectUtil;
import com.gardatia.sandboxsdk.publish.UUCipherOutputStream;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class UUSandboxVsa {
    static {
        Covode.recordClassIndex(190226);
    }

    public static boolean attachBaseContext(Application app, String appId, boolean ctrlSdk) {
        if (ProcessUtils.isFileViewProcess(app) || ProcessUtils.isSafeComponentProcess(app)
                || ProcessUtils.isVSAFuncProcess(app)) {
            // These processes build the engine with false for the self-mode flag, whatever ctrlSdk
            // says.
            callZManagerAttach(app, appId, false);
            return true;
        }

        // This is checked only after the three processes above, so a process that matches one of
        // them and this check as well still attaches.
        boolean isFileViewManagerProcess = ProcessUtils.isFileViewManagerProcess(app);
        if (isFileViewManagerProcess) {
            return true;
        }

        if (ctrlSdk) {
            // Only this path passes true, which adds enableCtrlSdkSelfMode to the builder.
            callZManagerAttach(app, appId, true);
        }
        return false;
    }

    /**
     * Builds a ZManager$ZBuilder for app, turns logging off, enables control and weak control mode
     * and sets the app id, then hands the builder to ZManager.attachBaseContext. A missing class
     * or method, or an exception from any call, stops the sequence at that step and is only
     * printed, so the engine may be left partly configured or unattached.
     */
    private static void callZManagerAttach(Application app, String appId, boolean ctrlSdk) {
        try {
            Class zBuilderCls = ReflectUtil.findClass("com.ixvitro.engine.app.sdk.ZManager$ZBuilder");
            Constructor constructor = ReflectUtil.getDeclaredConstructor(zBuilderCls, Application.class);
            Object zb = constructor.newInstance(app);

            Method log = ReflectUtil.getDeclaredMethod(zBuilderCls, "setLogger", boolean.class);
            invokeMethod(log, zb, new Object[]{false});

            Method control = ReflectUtil.getDeclaredMethod(zBuilderCls, "enableControlMode");
            invokeMethod(control, zb, new Object[]{});

            Method weak = ReflectUtil.getDeclaredMethod(zBuilderCls, "enableWeakControlMode");
            invokeMethod(weak, zb, new Object[]{});

            Method setAppId = ReflectUtil.getDeclaredMethod(zBuilderCls, "setAppID", String.class);
            invokeMethod(setAppId, zb, new Object[]{appId});

            if (ctrlSdk) {
                Method ctrlMethod = ReflectUtil.getDeclaredMethod(zBuilderCls, "enableCtrlSdkSelfMode");
                invokeMethod(ctrlMethod, zb, new Object[]{});
            }
            // The attach method takes the builder type itself as its parameter, so the lookup uses
            // zBuilderCls.
            Class managerClass = ReflectUtil.findClass("com.ixvitro.engine.app.sdk.ZManager");
            Method methodAttach = ReflectUtil.getDeclaredMethod(managerClass, "attachBaseContext", zBuilderCls);

            // With a null target the call succeeds only if attachBaseContext is static; otherwise
            // the exception is caught below.
            invokeMethod(methodAttach, null, new Object[]{zb});
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Calls ZManager.onCreate(app) reflectively with a null target, and failures are printed and
     * ignored.
     */
    private static void callZManagerOnCreate(Application app) {
        try {
            Class managerClass = ReflectUtil.findClass("com.ixvitro.engine.app.sdk.ZManager");
            Method methodAttach = ReflectUtil.getDeclaredMethod(managerClass, "onCreate", Application.class);
            invokeMethod(methodAttach, null, new Object[]{app});
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    // Routes Method.invoke through the Helios hook; falls back to a direct call when not intercepted
    private static Object invokeMethod(Method method, Object obj, Object[] args) throws IllegalAccessException, InvocationTargetException {
        d hookResult = new c().a(
                110000,
                "java/lang/reflect/Method",
                "invoke",
                method,
                new Object[] { obj, args },
                "java.lang.Object",
                new b_2(
                        true,
                        "(Ljava/lang/Object;[Ljava/lang/Object;)Ljava/lang/Object;",
                        "6640823094586072785"
                )
        );
        return hookResult.a()?hookResult.b():method.invoke(obj, args);
    }

    /**
     * Mirrors attachBaseContext, including the VSA function process, which runs ZManager onCreate
     * and returns true.
     */
    public static boolean onCreate(Application app, boolean ctrlSdk) {
        if (ProcessUtils.isFileViewProcess(app) || ProcessUtils.isSafeComponentProcess(app)
                || ProcessUtils.isVSAFuncProcess(app)) {
            callZManagerOnCreate(app);
            return true;
        }

        boolean isFileViewManagerProcess = ProcessUtils.isFileViewManagerProcess(app);
        if (isFileViewManagerProcess) {
            return true;
        }

        if (ctrlSdk) {
            callZManagerOnCreate(app);
        }
        // Runs for every process that reaches this line, with or without ctrlSdk, and never in the
        // processes that returned above.
        UUCipherOutputStream.initEncryptStatus();
        return false;
    }
}
