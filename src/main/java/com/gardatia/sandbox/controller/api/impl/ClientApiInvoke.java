/*
 * Forwards the Bundle under "extras" to ClientApi.onAppCallBack for the one path it registers.
 */
package com.gardatia.sandbox.controller.api.impl;

import android.os.Bundle;

import com.bytedance.covode.number.Covode;
import com.gardatia.sandbox.controller.ClientApi;
import com.gardatia.sandbox.controller.api.SandboxRequest;
import com.gardatia.sandbox.controller.api.SandboxResponse;

public class ClientApiInvoke extends InvokeBridge {
    static {
        Covode.recordClassIndex(190798);
    }

    @Override
    protected void init() {
        supportApis.put("/ClientApi/onAppCallBack", 1);
    }

    @Override
    protected SandboxResponse invokeSyncReal(SandboxRequest request) {
        switch (supportApis.get(request.api).intValue()) {
            case 1:
                Bundle extras = (Bundle) request.params.get("extras");
                ClientApi.onAppCallBack(extras);
                break;
        }
        // Always null, even after the call runs: invokeSync then lets later bridges try, and
        // invoke reports onException(2, "").
        return null;
    }
}
