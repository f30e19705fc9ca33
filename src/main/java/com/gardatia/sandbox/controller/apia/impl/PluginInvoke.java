/*
 * Registers three handlers by name instead of through the code table. One passes type, arg and bd
 * to CallSandboxActionHelper.callSandboxAction and returns its result. One starts the app-lock
 * settings screen, and one returns AppEnv's thread looper. launchSettingAct builds an explicit
 * intent from the class and action in PermissionsImpl and starts it from the AppEnv context as a
 * new task.
 */
package com.gardatia.sandbox.controller.apia.impl;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.bytedance.covode.number.Covode;
import com.gardatia.sandbox.app.call.CallSandboxActionHelper;
import com.gardatia.sandbox.app.impl.PermissionsImpl;
import com.gardatia.sandbox.controller.apia.SandboxRequest;
import com.gardatia.sandbox.controller.apia.SandboxResponse;
import com.gardatia.sandbox.controller.apia.UUSandboxLog;
import com.gardatia.sandbox.controller.utility.AppEnv;

public class PluginInvoke extends InvokeBridge {

    static {
        Covode.recordClassIndex(190826);
    }

    @Override
    protected void init() {
        // The numeric id is stored on the item, but lookups use only the path name.
        addInvokeItem(new PluginInvokeItem(5, "/Plugin/callSandbox") {
            @Override
            public SandboxResponse invoke(SandboxRequest request) {
                String type = (String) request.params.get("type");
                String path = (String) request.params.get("arg");
                Bundle bd = (Bundle) request.params.get("bd");

                return new SandboxResponse(CallSandboxActionHelper.callSandboxAction(type, path, bd));
            }
        });

        addInvokeItem(new PluginInvokeItem(6, "/Plugin/launchSettingAct") {
            @Override
            public SandboxResponse invoke(SandboxRequest request) {
                PluginInvoke.launchSettingAct();

                // No response is built, so invokeSync yields null and SandboxContext moves on to
                // the next bridge, while the async path reports code 2.
                return null;
            }
        });


        addInvokeItem(new PluginInvokeItem(7, "/AppEnv/getThreadLooper") {
            @Override
            public SandboxResponse invoke(SandboxRequest request) {
                Handler.Callback cb = (Handler.Callback) request.params.get("callback");
                Object result = AppEnv.getThreadLooper();
                return new SandboxResponse(result);
            }
        });

    }

    public static void launchSettingAct() {
        try {
            // Both values are needed to build the intent; if either is empty, the method logs at
            // debug level and returns without starting anything.
            if(TextUtils.isEmpty(PermissionsImpl.getAppLockClass())
                    || TextUtils.isEmpty(PermissionsImpl.getAppLockAction())) {
                UUSandboxLog.d("PluginInvoke", "empty class or action");
                return;
            }
            Intent it = new Intent();
            it.setComponent(new ComponentName(AppEnv.getContext().getPackageName(),
                    PermissionsImpl.getAppLockClass()));
            // Starting an activity from a Context that is not an Activity requires
            // FLAG_ACTIVITY_NEW_TASK, and the AppEnv context is not known to be an Activity.
            it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            it.setAction(PermissionsImpl.getAppLockAction());
            AppEnv.getContext().startActivity(it);
            UUSandboxLog.d("PluginInvoke", "launchSettingAct");
        } catch (Throwable e) {
            // Any failure, such as no matching activity, is printed and swallowed, so callers get
            // no signal.
            e.printStackTrace();
        }
    }
}
