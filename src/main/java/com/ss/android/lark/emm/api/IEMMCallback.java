package com.ss.android.lark.emm.api;

/** The answer to an EMM request: a value, or why there is none. */
public interface IEMMCallback {
    void onSuccess(String value);

    void onFail(String msg);
}
