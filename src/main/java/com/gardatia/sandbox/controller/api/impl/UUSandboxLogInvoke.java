/*
 * Routes four logging paths to the UUSandboxLog in com.android.sandbox.controller. init gives each
 * path a code from 1 to 4, and invokeSyncReal looks up the code for request.api. It then calls the
 * d or e overload that matches, passing tag, message and th taken from the params.
 */
package com.gardatia.sandbox.controller.api.impl;

import com.android.sandbox.controller.UUSandboxLog;
import com.bytedance.covode.number.Covode;
import com.gardatia.sandbox.controller.api.SandboxRequest;
import com.gardatia.sandbox.controller.api.SandboxResponse;

public class UUSandboxLogInvoke extends InvokeBridge {

    static {
        Covode.recordClassIndex(190813);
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
        // The code is unboxed, so request.api must be one of the four paths registered above.
        int optCode = supportApis.get(request.api);
        switch (optCode){
            case 1:
                // Debug and plain error logs return a response with a null result, so the caller
                // sees a non-null response after logging.
                UUSandboxLog.d((String) request.params.get("tag"), (String) request.params.get("message"));
                return new SandboxResponse(null);
            case 2:
                UUSandboxLog.e((String) request.params.get("tag"), (String) request.params.get("message"));
                return new SandboxResponse(null);
            case 3:
                UUSandboxLog.e((String) request.params.get("tag"), (Throwable) request.params.get("th"));
            case 4:
                UUSandboxLog.e((String) request.params.get("tag"), (String) request.params.get("message"),
                        (Throwable) request.params.get("th"));
        }
        return null;
    }
}
