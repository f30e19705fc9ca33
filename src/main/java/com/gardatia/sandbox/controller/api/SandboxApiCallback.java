/*
 * Receives the outcome of SandboxContext.invoke: InvokeBridge calls onSuccess for code 1 and
 * onException otherwise, with code 2 and an empty message when no response came back.
 */
package com.gardatia.sandbox.controller.api;

import com.bytedance.covode.number.Covode;

/**
 * 通用回调接口
 */
public interface SandboxApiCallback<T> {
    boolean CLASS_INDEX_RECORDED = recordClassIndex();

    static boolean recordClassIndex() {
        Covode.recordClassIndex(190790);
        return true;
    }

    /**
     * 当成功时
     */
    void onSuccess(T result);

    /**
     * 调用异常时
     *
     * @param code 失败码
     * @param msg  错误信息
     */
    void onException(int code, String msg);
}
