/*
 * Checked exception that carries a numeric business error code and its message, with an optional
 * raw response body attached afterwards through a chainable setter.
 */
package com.velnetec.platform.network.zhttp.base.error;

import com.bytedance.covode.number.Covode;

public class BIZException extends Exception {

    private static String messageFormat = "%d --> %s";

    private int errorCode;
    private String errorMessage;
    private String response;

    static {
        Covode.recordClassIndex(194265);
    }

    public BIZException(int code, String message) {
        // The superclass message is built from messageFormat, so code 404 with message "missing"
        // reads "404 --> missing", while getErrorMessage keeps the plain text.
        super(String.format(messageFormat, code, message));
        this.errorCode = code;
        this.errorMessage = message;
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

    public BIZException setResponse(String response) {
        this.response = response;
        return this;
    }
}
