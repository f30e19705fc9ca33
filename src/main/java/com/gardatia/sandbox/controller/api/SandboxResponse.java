/*
 * Result of a bridge call, where code 1 means success to InvokeBridge.invoke; each constructor
 * leaves the other constructor's fields at their defaults.
 */
package com.gardatia.sandbox.controller.api;

import com.bytedance.covode.number.Covode;

public class SandboxResponse{
    public int code;
    public String msg;
    public Object result;

    static {
        Covode.recordClassIndex(190793);
    }

    /**
     * Error response: result stays null, so InvokeUtils callers see null.
     */
    public SandboxResponse(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public SandboxResponse(Object result) {
        this.code = 1;
        this.result = result;
    }
}
