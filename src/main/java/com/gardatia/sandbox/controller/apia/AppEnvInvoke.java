/*
 * Serves four AppEnv queries as sandbox requests. init maps each path to a code from 1 to 4, and
 * invokeSyncReal calls the matching AppEnv getter and returns its value inside a SandboxResponse.
 * None of these paths reads request params, so callers can send them with an empty map.
 */
package com.gardatia.sandbox.controller.apia;

import com.bytedance.covode.number.Covode;
import com.gardatia.sandbox.controller.apia.impl.InvokeBridge;
import com.gardatia.sandbox.controller.utility.AppEnv;

public class AppEnvInvoke extends InvokeBridge {

    static {
        Covode.recordClassIndex(190814);
    }

    @Override
    protected void init() {
        supportApis.put("/AppEnv/getPackageName",1);
        supportApis.put("/AppEnv/getSdcardRootPath",2);
        supportApis.put("/AppEnv/getContext",3);
        supportApis.put("/AppEnv/getExternalStorageDirectory",4);
    }

    @Override
    protected SandboxResponse invokeSyncReal(SandboxRequest request) {
        // Unboxing relies on isSupportApi having passed in invoke or invokeSync before this method
        // runs.
        int optCode = supportApis.get(request.api);
        switch (optCode){
            case 1:{
                Object result = AppEnv.getPackageName();
                return new SandboxResponse(result);
            }
            case 2:{
                Object result = AppEnv.getSdcardRootPath();
                return new SandboxResponse(result);
            }
            case 3:{
                Object result = AppEnv.getContext();
                return new SandboxResponse(result);
            }
            case 4:{
                Object result = AppEnv.getExternalStorageDirectory();
                return new SandboxResponse(result);
            }
        }
        return null;
    }
}
