package com.ss.android.vc.net.callback;

/** The result of a meeting server call: its payload, or the error. */
public interface Callback2<T> {
    void onSuccess(T data);

    void onError(ErrorEntity error);
}
