/*
 * Mutable description of a request failure: a code and message, plus the request URL, the raw
 * response and a processed flag. Every setter returns the same instance, so calls can be chained,
 * and toString prints every field as stored.
 */
package com.velnetec.platform.network.zhttp.base.error;

import com.bytedance.covode.number.Covode;

import java.util.Locale;

public class ErrorModel {

    private int code;
    private String message;
    private String url;
    private String response;
    private boolean processed;

    static {
        Covode.recordClassIndex(194266);
    }

    public ErrorModel(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    //原始的 message = getMessage() - getCode()
    public String getMessage() {
        // Appends the code in parentheses using the default locale, so message "timeout" with code
        // 504 gives "timeout (504)"; no getter returns the bare message, only toString shows it.
        return String.format(Locale.getDefault(), "%s (%d)", message, code);
    }

    public String getResponse() {
        return response;
    }

    public String getUrl() {
        return url;
    }

    public boolean isProcessed() {
        return processed;
    }

    /**** modifier  ******/

    public ErrorModel setCode(int code) {
        this.code = code;
        return this;
    }

    public ErrorModel setMessage(String message) {
        this.message = message;
        return this;
    }

    public ErrorModel setProcessed(boolean processed) {
        // The flag is only stored here; within this class only isProcessed and toString read it.
        this.processed = processed;
        return this;
    }

    public ErrorModel setResponse(String response) {
        this.response = response;
        return this;
    }

    public ErrorModel setUrl(String url) {
        this.url = url;
        return this;
    }

    @Override
    public String toString() {
        return "ErrorModel{" +
                "code=" + code +
                ", message='" + message + '\'' +
                ", url='" + url + '\'' +
                ", response='" + response + '\'' +
                ", processed=" + processed +
                '}';
    }
}
