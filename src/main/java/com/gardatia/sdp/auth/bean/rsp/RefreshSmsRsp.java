package com.gardatia.sdp.auth.bean.rsp;

/**
 * The controller's reply to a request for an SMS code.
 */
public class RefreshSmsRsp {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
