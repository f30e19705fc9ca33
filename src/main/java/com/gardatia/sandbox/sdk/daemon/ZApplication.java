/*
 * Static hooks that an Application's attachBaseContext and onCreate hand off to, in two variants.
 * attachBaseContext sets shared AppEnv state, hooks the package manager and exports assets in
 * every process. Only in a sandbox process does it then apply API fixes and the resource and
 * network-security-config hooks, and delegate to UUSandboxSdk.Init. The SSDK variants skip those
 * hooks; outside a sandbox process they call static methods of another class found by reflection.
 * Failures inside the try blocks are printed and swallowed, so startup continues.
 */
package com.gardatia.sandbox.sdk.daemon;

import android.app.Application;

import com.bytedance.covode.number.Covode;
import com.bytedance.helios.statichook.a.b_2;
import com.bytedance.helios.statichook.a.c;
import com.bytedance.helios.statichook.a.d;
import com.gardatia.sandbox.controller.mode.ZApiFixer;
import com.gardatia.sandbox.controller.mode.ZAssetsExportor;
import com.gardatia.sandbox.controller.util.ZReflect;
import com.gardatia.sandbox.controller.utility.AppEnv;
import com.gardatia.sandbox.sdk.daemon.control.PackageManagerHook;
import com.gardatia.sandbox.sdk.daemon.config.ResourceHook;
import com.gardatia.sandboxsdk.publish.UUSandboxSdk;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ZApplication {
    static {
        Covode.recordClassIndex(191597);
    }

    /**
     * Finds static attachBaseContextSAPP(Application) through ZReflect and calls it with a null
     * receiver; any failure, including a missing class, is printed and ignored.
     */
    private static void invokeManagerAttach(Application application) {
        try {
            Method method = ZReflect.getDeclaredMethod("com.ixvitro.engine.app.sdk.ZManager",
                    "attachBaseContextSAPP", new Class[]{Application.class});
            invokeReflectMethod(method, null,  new Object[]{application});
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * objArr[0] must be an Integer of flags and objArr[2] the String given to the asset export; a
     * wrong type throws ClassCastException here, outside any try. Returns false outside a sandbox
     * process and true otherwise, even when a later step throws.
     */
    public static boolean attachBaseContext(Application application, Object[] objArr) {
        AppEnv.setContext(application);
        AppEnv.enableModeSelfControl();
        AppEnv.addFlags((Integer) objArr[0]);

        // The package manager hook and the asset export run in every process, before the
        // sandbox-process check.
        PackageManagerHook.getInstance().hookPackageManager();

        ZAssetsExportor exportor = new ZAssetsExportor();
        exportor.export(AppEnv.getContext(), (String) objArr[2]);

        if (!UUSandboxSdk.Init.isSandboxProcess()) {
            return false;
        }

        try {
            // api调用的fix
            ZApiFixer.fixApi();

            ResourceHook resourceHook = ResourceHook.create(AppEnv.getContext());
            // The resource hook uses the APK path recorded by the exporter, so export must run
            // before this point.
            String apkFile = exportor.getFileApkCore();
            resourceHook.hookResources(AppEnv.getContext(), apkFile);

            resourceHook.fixNetworkSecurityConfig();

            // attachBaseContext
            UUSandboxSdk.Init.attachBaseContext(application, objArr);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Unlike attachBaseContext, this neither enables self-control mode nor installs the package
     * manager, API or resource hooks.
     */
    public static void attachBaseContextSSDK(Application application, Object[] objArr) {
        AppEnv.setContext(application);
        AppEnv.addFlags((Integer) objArr[0]);
        ZAssetsExportor exportor = new ZAssetsExportor();
        exportor.export(AppEnv.getContext(), (String) objArr[2]);

        if (!UUSandboxSdk.Init.isSandboxProcess()) {
            invokeManagerAttach(application);
            return;
        }

        try {
            // attachBaseContext
            UUSandboxSdk.Init.attachBaseContext(application, objArr);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private static Object invokeReflectMethod(Method method, Object receiver, Object[] args)
            throws IllegalAccessException, InvocationTargetException {
        // Passes the method with its receiver and arguments to c.a; when the returned d reports
        // a() true, its b() is returned, and otherwise the method is invoked directly.
        d result = new c().a(
                110000,
                "java/lang/reflect/Method",
                "invoke",
                method,
                new Object[]{receiver, args},
                "java.lang.Object",
                new b_2(
                        true,
                        "(Ljava/lang/Object;[Ljava/lang/Object;)Ljava/lang/Object;", "280290199436105232"
                )
        );
        if (result.a()) {
            return result.b();
        } else {
            return method.invoke(receiver, args);
        }
    }

    /**
     * Returns true only when Init.onCreate ran in a sandbox process; an exception from the check
     * or from onCreate is printed and yields false.
     */
    public static boolean onCreate(Application application) {
        try {
            if (UUSandboxSdk.Init.isSandboxProcess()) {
                UUSandboxSdk.Init.onCreate(application);
                return true;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Outside a sandbox process, onCreateSAPP is invoked reflectively but false is still returned;
     * the inner try catches its failures, so the outer catch only handles the sandbox path.
     */
    public static boolean onCreateSSDK(Application application) {
        try {
            if (UUSandboxSdk.Init.isSandboxProcess()) {
                UUSandboxSdk.Init.onCreate(application);
                return true;
            }
            try {
                Method method = ZReflect.getDeclaredMethod("com.ixvitro.engine.app.sdk.ZManager",
                        "onCreateSAPP", new Class[]{Application.class});
                invokeReflectMethod(method, null, new Object[]{application});
            } catch(Throwable e) {
                e.printStackTrace();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }
}
