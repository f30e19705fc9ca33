package com.ss.android.vc.net.callback;

/** A meeting server call's error: its code and message. */
public class ErrorEntity {
    private final int code;
    private final String message;

    public ErrorEntity(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "ErrorEntity{code=" + code + ", message=" + message + "}";
    }
}
