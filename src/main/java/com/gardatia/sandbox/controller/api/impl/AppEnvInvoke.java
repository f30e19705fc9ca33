/*
 * Answers four environment queries by mapping each api path to a code in init and switching on
 * that code. For example, "/AppEnv/getContext" maps to 3 and returns AppEnv.getContext() in a
 * success response with code 1.
 */
package com.gardatia.sandbox.controller.api.impl;

import com.android.sandbox.controller.utility.AppEnv;
import com.bytedance.covode.number.Covode;
import com.gardatia.sandbox.controller.api.SandboxRequest;
import com.gardatia.sandbox.controller.api.SandboxResponse;

public class AppEnvInvoke extends InvokeBridge {
    static {
        Covode.recordClassIndex(190796);
    }

    @Override
    protected void init() {
        supportApis.put("/AppEnv/getPackageName", 1);
        supportApis.put("/AppEnv/getSdcardRootPath", 2);
        supportApis.put("/AppEnv/getContext", 3);
        supportApis.put("/AppEnv/getExternalStorageDirectory", 4);
    }

    @Override
    protected SandboxResponse invokeSyncReal(SandboxRequest request) {
        // get is non-null here because this runs only after isSupportApi has found the path.
        switch (supportApis.get(request.api).intValue()) {
            case 1:
                return new SandboxResponse(AppEnv.getPackageName());
            case 2:
                return new SandboxResponse(AppEnv.getSdcardRootPath());
            case 3:
                return new SandboxResponse(AppEnv.getContext());
            case 4:
                return new SandboxResponse(AppEnv.getExternalStorageDirectory());
        }
        // Reached only for a code that has no case.
        return null;
    }
}
