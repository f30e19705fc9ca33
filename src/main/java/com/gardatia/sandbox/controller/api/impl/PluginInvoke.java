/*
 * Serves six named plugin requests through PluginInvokeItem entries: shared-preference lookup,
 * login check, a reflective sandbox action call, fingerprint service replacement, sending an
 * intent to an app's binder, and launching an app-lock settings screen. The reflective target is
 * looked up once in the static block, and callSandboxActionReflect reuses it through invokeMethod.
 * Handlers that return null make invokeSync yield null, so SandboxContext moves on to later
 * bridges. Handlers that return a response give a code-1 success even when the result inside is
 * null.
 */
package com.gardatia.sandbox.controller.api.impl;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;

import com.android.emm.uunetprotocol.base.SharedPreferencesFactory;
import com.android.sandbox.controller.utility.AppEnv;
import com.android.sandbox.controller.utility.ReflectUtils;
import com.bytedance.covode.number.Covode;
import com.bytedance.helios.statichook.a.b_2;
import com.bytedance.helios.statichook.a.c;
import com.bytedance.helios.statichook.a.d;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionAppLock;
import com.gardatia.sandbox.controller.api.SandboxRequest;
import com.gardatia.sandbox.controller.api.SandboxResponse;
import com.gardatia.sandbox.controller.api.UUSandboxLog;
import com.gardatia.sandbox.controller.control.ControllerContext;
import com.gardatia.sandbox.controller.control.app.proxy.ProxyFingerprint;
import com.gardatia.sandbox.controller.protocol.ProtocolBundleable;
import com.gardatia.wrapper.binder.ZBinderWrapper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class PluginInvoke extends InvokeBridge {


    /**
     * Set by the static block; stays null if the lookup threw.
     */
    private static Method callSandboxActionMethod;
    /**
     * Created lazily by getProxyFingerprint and then kept, so repeated hooks compare against the
     * same proxy.
     */
    private static ProxyFingerprint sProxyFingerprint = null;

    public static Bundle callSandboxActionReflect(String type, String action, Bundle bundle) {
        try {
            // The null receiver works only for a static method. Any Throwable from the call is
            // logged and null is returned.
            return (Bundle) invokeMethod(callSandboxActionMethod, null, new Object[]{type, action, bundle});
        } catch (Throwable e) {
            UUSandboxLog.e("PluginInvoke", e);
        }
        return null;
    }

    /**
     * 反射调用，先交给 Helios 静态 hook 处理
     */
    private static Object invokeMethod(Method method, Object receiver, Object[] args)
            throws IllegalAccessException, InvocationTargetException {
        // The receiver and args are bundled into one Object[] for the hook, matching the (Object,
        // Object[]) shape of Method.invoke.
        d result = new c().a(110000, "java/lang/reflect/Method", "invoke", method, new Object[]{receiver, args},
                "java.lang.Object",
                new b_2(true, "(Ljava/lang/Object;[Ljava/lang/Object;)Ljava/lang/Object;", "5128039999630034350"));
        // When a() on the returned object is true, b() becomes the result and Method.invoke is
        // skipped.
        if (result.a()) {
            return result.b();
        }
        return method.invoke(receiver, args);
    }

    /**
     * One instance serves every call and is not tied to a particular FingerprintManager.
     */
    private static ProxyFingerprint getProxyFingerprint() {
        if (PluginInvoke.sProxyFingerprint == null) {
            PluginInvoke.sProxyFingerprint = new ProxyFingerprint();
        }
        return PluginInvoke.sProxyFingerprint;
    }

    public static void hookFingerprintManager() {
        try {
            // The manager is fetched first; only on API level 30 (Android R) does the code go past
            // the version check below.
            FingerprintManager fingerprintManager = (FingerprintManager) AppEnv.getContext().getSystemService(Context.FINGERPRINT_SERVICE);
          //Android 11
            if (Build.VERSION.SDK_INT != Build.VERSION_CODES.R) {
                return;
            }
            if (fingerprintManager == null) {
                return;
            }
            // Reads the manager's private mService field reflectively.
            Object binder = ReflectUtils.getFieldValue(fingerprintManager, "mService");
            if (binder == null) {
                return;
            }
            ProxyFingerprint proxyFingerprint = getProxyFingerprint();
            // If mService already holds this proxy, a second call changes nothing.
            if (proxyFingerprint.getProxy() == binder) {
                return;
            }
            // setOrigin receives the current service and returns the object written back into
            // mService; a null return leaves the field unchanged.
            Object origin = proxyFingerprint.setOrigin(binder);
            if (origin == null) {
                return;
            }
            ReflectUtils.setFieldValue(fingerprintManager, "mService", origin);
        } catch (Throwable e) {
            // The throwable is only printed to the stack trace, not passed to the log call.
            UUSandboxLog.e("PluginInvoke", "hookFingerprintManager failed: ");
            e.printStackTrace();
        }
    }

    public static void launchSettingAct() {
        try {
            // Both the app-lock class and the action must be non-empty; otherwise nothing is
            // launched.
            if (TextUtils.isEmpty(PermissionAppLock.getAppLockClass()) || TextUtils.isEmpty(PermissionAppLock
                    .getAppLockAction())) {
                UUSandboxLog.d("PluginInvoke", "empty class or action");
                return;
            }
            //启动设置页面，显式指定组件
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(AppEnv.getContext().getPackageName(),
                    PermissionAppLock.getAppLockClass()));
            // Android requires FLAG_ACTIVITY_NEW_TASK when startActivity is called from a Context
            // that is not an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(PermissionAppLock.getAppLockAction());
            AppEnv.getContext().startActivity(intent);
            UUSandboxLog.d("PluginInvoke", "launchSettingAct");
        } catch (Throwable e) {
            // A failed launch, such as an unknown activity, is printed and not rethrown.
            e.printStackTrace();
        }
    }

    public static void sendToApp(Intent intent, String pkgName, int index) {

        try {
            // The binder is found by package and index; null means no binder exists for that pair,
            // and only an error is logged.
            IBinder binder = ProtocolBundleable.getBinder(pkgName, index);
            if (binder != null) {
                ZBinderWrapper.binderCall(binder, "bdk_finger", intent);
            } else {
                UUSandboxLog.e("PluginInvoke", "Invalid finger: " + pkgName + ", " + index);
            }
        } catch (Throwable e) {
            UUSandboxLog.e("PluginInvoke", e);
        }
    }

    @Override
    protected void init() {
        // Item ids play no part in dispatch; the name is the lookup key.
        addInvokeItem(new PluginInvokeItem(1, "/SandboxSharedPref/getSharedPref") {
            @Override
            public SandboxResponse invoke(SandboxRequest request) {
                String name = (String) request.params.get("name");
                // Wraps whatever the factory returns for the "name" param as a success.
                return new SandboxResponse(SharedPreferencesFactory.getPreferences(AppEnv.getContext(), name));
            }
        });
        addInvokeItem(new PluginInvokeItem(2, "/Plugin/hookFingerprintManager") {
            @Override
            public SandboxResponse invoke(SandboxRequest request) {
                hookFingerprintManager();
                // Returning null makes invokeSync return null and makes the async path report
                // onException(2, "").
                return null;
            }
        });

        addInvokeItem(new PluginInvokeItem(3, "/Plugin/sendToApp") {
            @Override
            public SandboxResponse invoke(SandboxRequest request) {
                // "pid" is unboxed to int, so a missing value throws NullPointerException before
                // sendToApp runs; invokeSync catches and logs it.
                sendToApp((Intent) request.params.get("intent"),
                        (String) request.params.get("pkg"), (Integer) request.params.get("pid"));
                return null;
            }
        });

        addInvokeItem(new PluginInvokeItem(4, "/Plugin/isLogin") {
            @Override
            public SandboxResponse invoke(SandboxRequest request) {
                boolean login = ControllerContext.getCtrl().getLoginManager().checkLogin();
                // The boolean is boxed into the response's result.
                return new SandboxResponse(login);
            }
        });

        addInvokeItem(new PluginInvokeItem(5, "/Plugin/callSandbox") {
            @Override
            public SandboxResponse invoke(SandboxRequest request) {
                String type = (String)request.params.get("type");
                // The action comes from the "arg" key and the bundle from "bd".
                String action = (String)request.params.get("arg");
                Bundle bundle = (Bundle)request.params.get("bd");
                Bundle result = callSandboxActionReflect(type, action, bundle);
                // Reported as success even when the reflective call failed and result is null.
                return new SandboxResponse(result);
            }
        });

        addInvokeItem(new PluginInvokeItem(6, "/Plugin/launchSettingAct") {
            @Override
            public SandboxResponse invoke(SandboxRequest request) {
                launchSettingAct();
                return null;
            }
        });
    }

    static {
        Covode.recordClassIndex(190801);
        try {
            // Looks up the class and method by name with a (String, String, Bundle) signature; a
            // failure is logged and leaves the method null.
            callSandboxActionMethod = ReflectUtils.findMethodByClass("com.gardatia.sandbox.app.call" +
                    ".CallSandboxActionHelper", "callSandboxAction", new Class[] {String.class, String.class, Bundle.class});
        } catch (Throwable e) {
            UUSandboxLog.e("PluginInvoke", e);
        }
    }
}
