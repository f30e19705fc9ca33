package com.gardatia.sdp.auth.bean.rsp;

/**
 * The controller's reply to a password change.
 */
public class ModifyPasswordRsp {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
