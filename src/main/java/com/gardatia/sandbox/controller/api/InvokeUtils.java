/*
 * Builds a SandboxRequest from an api path plus zero to three key-value parameters. It runs the
 * request synchronously through SandboxContext.invokeSync and returns the response's result, cast
 * to whatever type the caller assigns it to. A null return means no bridge produced a response, or
 * the response was an error one whose result was never set.
 */
package com.gardatia.sandbox.controller.api;

import com.bytedance.covode.number.Covode;

public class InvokeUtils {
    static {
        Covode.recordClassIndex(190788);
    }

    /**
     * With no parameters, the request's params map stays empty.
     */
    public static <T> T invokeSyncFun0(String api) {
        SandboxRequest request = new SandboxRequest();
        request.api = api;
        SandboxResponse response = SandboxContext.invokeSync(request);
        if (response == null) {
            return null;
        }
        // The cast is unchecked, so a type mismatch shows up as a ClassCastException where the
        // caller uses the value, not here. The response code is not checked.
        return (T) response.result;
    }

    public static <T> T invokeSyncFun1(String api, String key1, Object params1) {
        SandboxRequest request = new SandboxRequest();
        request.api = api;
        request.params.put(key1, params1);
        SandboxResponse response = SandboxContext.invokeSync(request);
        if (response == null) {
            return null;
        }
        return (T) response.result;
    }

    public static <T> T invokeSyncFun2(String api, String key1, Object params1, String key2, Object params2) {
        SandboxRequest request = new SandboxRequest();
        request.api = api;
        // If key2 equals key1, this put overwrites the first value, so only params2 is sent under
        // that key.
        request.params.put(key1, params1);
        request.params.put(key2, params2);
        SandboxResponse response = SandboxContext.invokeSync(request);
        if (response == null) {
            return null;
        }
        return (T) response.result;
    }

    public static <T> T invokeSyncFun3(String api, String key1, Object params1, String key2, Object params2, String key3, Object params3) {
        SandboxRequest request = new SandboxRequest();
        request.api = api;
        request.params.put(key1, params1);
        request.params.put(key2, params2);
        request.params.put(key3, params3);
        SandboxResponse response = SandboxContext.invokeSync(request);
        if (response == null) {
            return null;
        }
        return (T) response.result;
    }
}
