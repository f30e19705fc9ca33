/*
 * Exposes ProtocolSender.sendToProviderForApp under the path
 * "/ProtocolSender/sendToProviderForApp". init maps that path to code 1, and invokeSyncReal reads
 * pkg, bd and laid from the request params, then wraps the call's result in a SandboxResponse.
 */
package com.gardatia.sandbox.controller.api.impl;

import android.os.Bundle;

import com.bytedance.covode.number.Covode;
import com.gardatia.sandbox.controller.api.SandboxRequest;
import com.gardatia.sandbox.controller.api.SandboxResponse;
import com.gardatia.sandbox.controller.protocol.ProtocolSender;

public class ProtocolSenderInvoke extends InvokeBridge{

    static {
        Covode.recordClassIndex(190811);
    }

    @Override
    protected void init() {
        supportApis.put("/ProtocolSender/sendToProviderForApp",1);
    }

    @Override
    protected SandboxResponse invokeSyncReal(SandboxRequest request) {
        // The looked-up code is unboxed, so request.api must be a path registered in init.
        int optCode = supportApis.get(request.api);
        switch (optCode){
            case 1:{
                String pkg = (String) request.params.get("pkg");
                Bundle bd = (Bundle) request.params.get("bd");
                // This cast unboxes the param, so laid must be present and must be a Boolean.
                boolean laid = (boolean) request.params.get("laid");
                // The second argument is fixed at 0 for every request.
                Object result = ProtocolSender.sendToProviderForApp(pkg, 0, bd, laid);
                return new SandboxResponse(result);
            }
        }
        return null;
    }
}
