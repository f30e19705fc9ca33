package com.bytedance.ee.bear.net;

/** The docs API answered with a code other than 0. */
public class ServerResultException extends Exception {
    public final int code;
    public final String msg;
    public final Object data;
    public final String json;

    public ServerResultException(int code, String msg, Object data, String json) {
        super("code " + code + ": " + msg);
        this.code = code;
        this.msg = msg;
        this.data = data;
        this.json = json;
    }
}
