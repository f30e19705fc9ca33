/*
 * Carries a call's outcome. Code 1 means success to InvokeBridge.invoke, and the one-argument
 * constructor always sets code 1, even for a null result.
 */
package com.gardatia.sandbox.controller.apia;

import com.bytedance.covode.number.Covode;

public class SandboxResponse {

    public int code;
    public String msg;
    public Object result;

    static {
        Covode.recordClassIndex(190821);
    }

    public SandboxResponse(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public SandboxResponse(Object ret) {
        this.result = ret;
        this.code = 1;
    }

}
