/*
 * Keeps an ordered list of bridges and dispatches requests through it. invoke hands the request to
 * the first bridge that accepts it for async handling. invokeSync tries each bridge that supports
 * the path and returns the first non-null response.
 */
package com.gardatia.sandbox.controller.apia;

import com.bytedance.covode.number.Covode;
import com.gardatia.sandbox.controller.apia.impl.InvokeBridge;
import com.gardatia.sandbox.controller.apia.impl.PluginInvoke;
import com.gardatia.sandbox.controller.apia.impl.UUSandboxLogInvoke;

import java.util.ArrayList;
import java.util.List;

public class SandboxContext {

    private static List<InvokeBridge> invokeBridges =new ArrayList<>();

    static {
        Covode.recordClassIndex(190819);
        invokeBridges.add(new UUSandboxLogInvoke());
        invokeBridges.add(new AppEnvInvoke());
        // Order matters here: "/AppEnv/getThreadLooper" is not in AppEnvInvoke's table, so
        // dispatch skips that bridge and reaches PluginInvoke.
        invokeBridges.add(new PluginInvoke());
    }

    public static void invoke(SandboxRequest request, SandboxApiCallback<SandboxResponse> listener) {
        for(InvokeBridge item : invokeBridges) {
            // If no bridge supports the path, nothing runs and the listener is never called.
            if(item.invoke(request, listener)) return;
        }
    }

    public static SandboxResponse invokeSync(SandboxRequest request) {
        for(InvokeBridge item : invokeBridges) {
            if(item.isSupportApi(request.api)) {
                SandboxResponse resp = item.invokeSync(request);
                if(resp != null) return resp;
            }
        }
        return null;
    }

}
