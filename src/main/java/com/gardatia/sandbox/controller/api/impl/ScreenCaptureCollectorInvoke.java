/*
 * Exposes ScreenCaptureCollector.addRecord under the path "/ScreenCaptureCollector/addRecord".
 * init maps that path to code 1, and invokeSyncReal takes pkg and bd from the request params and
 * records them against the Context from AppEnv.
 */
package com.gardatia.sandbox.controller.api.impl;

import android.os.Bundle;

import com.android.sandbox.controller.utility.AppEnv;
import com.bytedance.covode.number.Covode;
import com.gardatia.sandbox.controller.api.SandboxRequest;
import com.gardatia.sandbox.controller.api.SandboxResponse;
import com.gardatia.sandbox.controller.control.export.ScreenCaptureCollector;

public class ScreenCaptureCollectorInvoke extends InvokeBridge {

    static {
        Covode.recordClassIndex(190812);
    }

    @Override
    protected void init() {
        supportApis.put("/ScreenCaptureCollector/addRecord",1);
    }

    @Override
    protected SandboxResponse invokeSyncReal(SandboxRequest request) {
        // The lookup is unboxed, so the path must be one registered in init.
        int optCode = supportApis.get(request.api);
        switch (optCode){
            case 1:{
                String pkg = (String) request.params.get("pkg");
                Bundle bd = (Bundle) request.params.get("bd");
                ScreenCaptureCollector.addRecord(AppEnv.getContext(), pkg, bd);
                // addRecord gives no value, so the response carries a null result; the caller
                // still gets a non-null response showing the call was handled.
                return new SandboxResponse(null);
            }
        }
        return null;
    }
}
