package com.gardatia.sdp.proguard;

/**
 * The failure of an SDP gateway request: a code, a message, the response text and the URL.
 */
public class ApiResult2 {
    private int code;
    private String message;
    private String response;
    private String url;

    public ApiResult2(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getResponse() {
        return response;
    }

    public String getUrl() {
        return url;
    }

    public ApiResult2 setCode(int code) {
        this.code = code;
        return this;
    }

    public ApiResult2 setMessage(String message) {
        this.message = message;
        return this;
    }

    public ApiResult2 setResponse(String response) {
        this.response = response;
        return this;
    }

    public ApiResult2 setUrl(String url) {
        this.url = url;
        return this;
    }

    @Override
    public String toString() {
        return "ApiResult2{code=" + code + ", message=" + message + ", url=" + url + "}";
    }
}
