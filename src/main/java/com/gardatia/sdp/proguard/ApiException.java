package com.gardatia.sdp.proguard;

/**
 * A gateway reply that reports an error of its own; the request fails with its code.
 */
public class ApiException extends RuntimeException {
    private final int errorCode;
    private final String errorMessage;
    private final String response;

    public ApiException(int errorCode, String errorMessage, String response) {
        super(errorCode + " --> " + errorMessage);
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.response = response;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getResponse() {
        return response;
    }
}
