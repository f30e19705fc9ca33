package com.ss.android.vc.net.callback;

/** The result of a meeting server call: its payload, or the error. */
public interface Callback2 {
    void onSuccess(Object data);

    void onError(ErrorEntity error);
}
