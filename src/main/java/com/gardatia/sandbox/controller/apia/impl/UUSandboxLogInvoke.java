/*
 * Answers the four "/UUSandboxLog/..." paths that the apia UUSandboxLog sends. init maps them to
 * codes 1 to 4, and invokeSyncReal calls the matching log method with the tag, message and th
 * taken from the params.
 */
package com.gardatia.sandbox.controller.apia.impl;

import com.bytedance.covode.number.Covode;
import com.gardatia.sandbox.controller.UUSandboxLog;
import com.gardatia.sandbox.controller.apia.SandboxRequest;
import com.gardatia.sandbox.controller.apia.SandboxResponse;

public class UUSandboxLogInvoke extends InvokeBridge {

    static {
        Covode.recordClassIndex(190831);
    }

    @Override
    protected void init() {
        supportApis.put("/UUSandboxLog/d",1);
        supportApis.put("/UUSandboxLog/e",2);
        supportApis.put("/UUSandboxLog/eTh",3);
        supportApis.put("/UUSandboxLog/eTh2",4);
    }

    @Override
    protected SandboxResponse invokeSyncReal(SandboxRequest request) {
        int optCode = supportApis.get(request.api);
        switch (optCode){
            case 1:
                // The target is the UUSandboxLog in com.gardatia.sandbox.controller. Calling the
                // apia class of the same name here would send the request back into this bridge
                // without end.
                UUSandboxLog.d((String) request.params.get("tag"), (String) request.params.get("message"));
                return new SandboxResponse(null);
            case 2:
                UUSandboxLog.e((String) request.params.get("tag"), (String) request.params.get("message"));
                return new SandboxResponse(null);
            case 3:
                UUSandboxLog.e((String) request.params.get("tag"), (Throwable) request.params.get("th"));
            case 4:
                UUSandboxLog.e((String) request.params.get("tag"), (Throwable) request.params.get("th"));
        }
        return null;
    }
}
