/*
 * Exposes sandbox controls as static calls that forward to ControllerApi, mostly with the context
 * held by AppEnv. Synchronous operations return the controller's boolean, string or Bundle as is.
 * Engine update, dex interpretation and udb update work differently: they pack their arguments
 * into a Bundle and send it through RemoteCallbackManager.execute under a numeric action string,
 * then turn the reply Bundle into a UUSandboxSdk.Listener callback. No state is kept between
 * calls.
 */
package com.gardatia.sandbox.app.impl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;

import com.bytedance.covode.number.Covode;
import com.gardatia.sandbox.app.remote.RemoteCallback;
import com.gardatia.sandbox.app.remote.RemoteCallbackManager;
import com.gardatia.sandbox.controller.utility.AppEnv;
import com.gardatia.sandboxsdk.publish.UUSandboxSdk;

import java.io.File;

public class SandboxImpl {

    static {
        Covode.recordClassIndex(190688);
    }

    /**
     * Sends action 168 with the argument under the key "token"; success means only that the
     * controller returned a non-null reply, not anything about what that reply holds.
     */
    public static boolean clearUserData(String type) {
        Bundle data = new Bundle();
        data.putString("token", type);
        return ControllerApi.callSandboxAction(168, data)!= null;
    }

    public static boolean disableSandbox() {
        return ControllerApi.setSandboxEnable(AppEnv.getContext(), false);
    }

    public static boolean enableSandbox() {
        return ControllerApi.setSandboxEnable(AppEnv.getContext(), true);
    }

    public static boolean deleteSandbox() {
        return ControllerApi.deleteSandbox(AppEnv.getContext());
    }

    public static boolean beforeCallSafeComponent(String pkgName) {
        return ControllerApi.beforeCallSafeComponent(pkgName);
    }

    public static String getSdkVersion() {
        return ControllerApi.getSDKVersion(AppEnv.getContext());
    }

    public static String getShellVersion() {
        return ControllerApi.getShellVersion(AppEnv.getContext());
    }

    public static String getEngineVersion() {
        return ControllerApi.getSoVersion(AppEnv.getContext());
    }

    public static Bundle getAuditorVersion() {
        return ControllerApi.getAuditorVersion();
    }

    public static Bundle getApopVersion() {
        return ControllerApi.getApopVersion();
    }

    public static Bundle updateApopInfo() {
        return ControllerApi.updateApopInfo();
    }

    /**
     * The overwrite flag travels under the key "stop". The reply is read as code plus msg, and a
     * missing code defaults to -100, so any reply without code 0 fails. For example, a reply with
     * code 3 and msg "busy" fails with "busy, code: 3". A null reply calls onFail with a null
     * exception.
     */
    public static void updateEngine(String apkPath, boolean overwrite, final UUSandboxSdk.Listener<Void> listener) {
        Bundle data = new Bundle();
        data.putString("u_l_s", apkPath);
        data.putBoolean("stop", overwrite);
        RemoteCallbackManager.execute(
                String.valueOf(10), null, data, new RemoteCallback.Callback(listener) {
                    @Override
                    public void call(Bundle out) {
                        // Without a listener the reply is dropped, but the request itself has
                        // still been sent.
                        if (listener == null) {
                            return;
                        }
                        if (out == null) {
                            listener.onFail(null);
                        } else {
                            int code = out.getInt("code", -100);
                            if (code == 0) {
                                listener.onSuccess(null);
                            } else {
                                listener.onFail(new Exception(out.getString("msg", "") + ", code: " + code));
                            }
                        }
                    }
                });
    }

    /**
     * Sends apk id -1 and reports the pair (in_dex_ret, in_dex_pkgName); an absent in_dex_ret
     * reads as 0 by Bundle's default.
     */
    public static void interpretDex2Oat(File dex, final UUSandboxSdk.Listener<Pair<Integer, String>> listener) {
        Bundle data = new Bundle();
        data.putString("in_dex", dex.getAbsolutePath());
        data.putInt("in_dex_apk_id", -1);
        RemoteCallbackManager.execute(
                String.valueOf(128), null, data, new RemoteCallback.Callback(listener) {
                    @Override
                    public void call(Bundle out) {
                        if (listener == null) {
                            return;
                        }
                        if (out == null) {
                            listener.onFail(new Exception("interpretDex failed"));
                        } else {
                            Pair<Integer, String> res = new Pair(out.getInt("in_dex_ret"), out.getString("in_dex_pkgName"));
                            listener.onSuccess(res);
                        }
                    }
                });
    }

    /**
     * Same action 128 as the other overload but with a caller-chosen apk id; the result pairs
     * in_dex_ret with the apk id echoed in the reply, or with -1 when the reply has none.
     */
    public static void interpretDex2Oat(File dex, int apkId, final UUSandboxSdk.Listener<Pair<Integer, Integer>> listener) {
        Bundle data = new Bundle();
        data.putString("in_dex", dex.getAbsolutePath());
        data.putInt("in_dex_apk_id", apkId);
        RemoteCallbackManager.execute(
                String.valueOf(128), null, data, new RemoteCallback.Callback(listener) {
                    @Override
                    public void call(Bundle out) {
                        if (listener == null) {
                            return;
                        }
                        if (out == null) {
                            listener.onFail(new Exception("interpretDex failed"));
                        } else {
                            int retId = out.getInt("in_dex_apk_id", -1);
                            Pair<Integer, Integer> res = new Pair(out.getInt("in_dex_ret"), retId);
                            listener.onSuccess(res);
                        }
                    }
                });
    }

    /**
     * Sends the zip path under "u_c_u" with action 94. The listener is told of success as soon as
     * any reply arrives, whatever it holds, and onFail is not called from here.
     */
    public static void updateUdb(File zipFile, final UUSandboxSdk.Listener<Void> listener) {
        Bundle data = new Bundle();
        data.putString("u_c_u", zipFile.getAbsolutePath());
        RemoteCallbackManager.execute(
                String.valueOf(94), null, data, new RemoteCallback.Callback(listener) {
                    @Override
                    public void call(Bundle out) {
                        if (listener != null) {
                            listener.onSuccess(null);
                        }
                    }
                });
    }

    /**
     * 打开调试页面(debug)
     */
    public static void launchDebugPage(Context context) {
        Intent intent = new Intent();
        // Explicit intent by class name inside the caller's own package, so the activity must be
        // declared in that package's manifest for startActivity to find it.
        intent.setClassName(context.getPackageName(), "com.gardatia.sandbox.controller.model.debug.UDebugAct");
        context.startActivity(intent);
    }

    public static void doSetVpnCfg(String config) {
        ControllerApi.setVpn(AppEnv.getContext(), config);
    }
}
