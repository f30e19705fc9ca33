/*
 * Builds a SandboxRequest from an API path and zero to three key-value params, then runs it
 * synchronously through SandboxContext.invokeSync. It returns the response's result cast to the
 * caller's type, or null when no bridge produced a response.
 */
package com.gardatia.sandbox.controller.apia;

import com.bytedance.covode.number.Covode;

public class InvokeUtils {

    static {
        Covode.recordClassIndex(190816);
    }

    public static <T> T invokeSyncFun0(String api) {
        SandboxRequest request = new SandboxRequest();
        request.api = api;

        SandboxResponse resp = SandboxContext.invokeSync(request);
        // The cast is unchecked because of erasure, so a wrong T shows up as a ClassCastException
        // where the caller assigns the value, not here.
        return resp == null ? null : (T)resp.result;
    }

    public static <T> T invokeSyncFun1(String api, String k0, Object v0) {
        SandboxRequest request = new SandboxRequest();
        request.api = api;
        request.params.put(k0, v0);

        SandboxResponse resp = SandboxContext.invokeSync(request);
        return resp == null ? null : (T)resp.result;
    }

    public static <T> T invokeSyncFun2(String api, String k0, Object v0, String k1, Object v1) {
        SandboxRequest request = new SandboxRequest();
        request.api = api;
        request.params.put(k0, v0);
        // Equal keys overwrite each other: invokeSyncFun2(api, "tag", a, "tag", b) sends only
        // tag=b.
        request.params.put(k1, v1);

        SandboxResponse resp = SandboxContext.invokeSync(request);
        return resp == null ? null : (T)resp.result;
    }

    public static <T> T invokeSyncFun3(String api, String k0, Object v0, String k1, Object v1, String k2, Object v2) {
        SandboxRequest request = new SandboxRequest();
        request.api = api;
        request.params.put(k0, v0);
        request.params.put(k1, v1);
        request.params.put(k2, v2);

        SandboxResponse resp = SandboxContext.invokeSync(request);
        return resp == null ? null : (T)resp.result;
    }
}
