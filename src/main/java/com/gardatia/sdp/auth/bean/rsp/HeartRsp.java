package com.gardatia.sdp.auth.bean.rsp;

import com.gardatia.sdp.auth.bean.info.HeartInfo;

/**
 * The controller's reply to a heartbeat: code 0 and the current tunnel settings, or an error.
 */
public class HeartRsp {
    private int code;
    private String msg;
    private int errCode;
    private HeartInfo data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public int getErrCode() {
        return errCode;
    }

    public HeartInfo getData() {
        return data;
    }
}
