/*
 * Signals a rejected range slice, keeping the HTTP status code in httpCode.
 */
package com.velnetec.platform.network.upload;

public class RangeUploadException extends Exception{

    public final int httpCode;

    public RangeUploadException(int code,String msg) {
        super(msg);
        httpCode=code;
    }
}
