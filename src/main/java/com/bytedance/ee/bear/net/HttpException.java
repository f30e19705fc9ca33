package com.bytedance.ee.bear.net;

/** An HTTP status other than 2xx. */
public class HttpException extends Exception {
    public final int code;
    public final String httpStr;

    public HttpException(int code, String httpStr) {
        super("http " + code);
        this.code = code;
        this.httpStr = httpStr;
    }
}
