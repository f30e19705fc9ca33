package com.ss.android.lark.passport.signinsdk_api.base;

/** A passport request that failed: the server's or the client's code and message. */
public class NetworkErrorResult {
    private final int errorCode;
    private final String errorMessage;

    public NetworkErrorResult(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
