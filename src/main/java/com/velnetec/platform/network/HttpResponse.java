package com.velnetec.platform.network;

/**
 * The outcome of an upload: the status code and message and the body read as text.
 */
public class HttpResponse {
    private final int code;
    private final String message;
    private final String response;

    public HttpResponse(int code, String message, String response) {
        this.code = code;
        this.message = message;
        this.response = response;
    }

    /**
     * A 2xx status.
     */
    public boolean isSuccessful() {
        return code >= 200 && code < 300;
    }

    public String message() {
        return message;
    }

    public String getResponse() {
        return response;
    }
}
