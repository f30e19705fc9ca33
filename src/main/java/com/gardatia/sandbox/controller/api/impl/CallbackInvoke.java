/*
 * Keeps one process-wide ScreenCaptureMiscCallback in a static field, set through the
 * "/callback/misc/screen/capture" request, and forwards the static screen-capture calls to it. A
 * new registration replaces any earlier callback, and a null "cb" clears it.
 */
package com.gardatia.sandbox.controller.api.impl;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import com.android.sandbox.controller.UUSandboxLog;
import com.bytedance.covode.number.Covode;
import com.gardatia.sandbox.controller.api.SandboxRequest;
import com.gardatia.sandbox.controller.api.SandboxResponse;
import com.gardatia.sandbox.controller.api.ScreenCaptureMiscCallback;

public class CallbackInvoke extends InvokeBridge {
    /**
     * 截屏相关的回调
     */
    private static ScreenCaptureMiscCallback sScreenCaptureMiscCallback;

    static {
        Covode.recordClassIndex(190797);
    }

    /**
     * Logs the current callback before delegating; the result code comes straight from the
     * callback.
     */
    public static int handleProviderCallWRD(Context ctx, String method, int arg, Bundle extras, Bundle result) {
        UUSandboxLog.log("CallbackInvoke", "handleProviderCallWRD,"+sScreenCaptureMiscCallback);
        if (sScreenCaptureMiscCallback != null) {
            return sScreenCaptureMiscCallback.handleProviderCall(ctx, method, arg, extras, result);
        }
        // With no callback registered, the provider call is answered with 0.
        return 0;
    }

    /**
     * 返回截屏looper
     */
    public  static Looper getScreenShotLooper() {
        if (sScreenCaptureMiscCallback != null) {
            return sScreenCaptureMiscCallback.getScreenShotLooper();
        }
        return null;
    }

    @Override
    protected void init() {
        supportApis.put("/callback/misc/screen/capture", 1);
    }

    @Override
    protected SandboxResponse invokeSyncReal(SandboxRequest request) {
        UUSandboxLog.log("CallbackInvoke", "invokeSyncReal " + request.api);
        switch (supportApis.get(request.api).intValue()) {
            case 1:
                // A "cb" value of another type throws ClassCastException, which invokeSync catches
                // and logs.
                sScreenCaptureMiscCallback = (ScreenCaptureMiscCallback) request.params.get("cb");
                // Success with no result, so async callers get onSuccess.
                return new SandboxResponse(null);
        }
        return null;
    }
}
