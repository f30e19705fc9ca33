/*
 * Receives the outcome of an async bridge call: onSuccess when the response code is 1, otherwise
 * onException with the code and message.
 */
package com.gardatia.sandbox.controller.apia;

import com.bytedance.covode.number.Covode;

public interface SandboxApiCallback<T> {

    void onSuccess(T result);

    void onException(int code, String msg);

    boolean begin$ = begin$();

    static boolean begin$() {
        Covode.recordClassIndex(190818);
        return true;
    }

}
