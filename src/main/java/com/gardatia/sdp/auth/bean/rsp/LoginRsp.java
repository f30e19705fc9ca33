/*
 * Serializable response wrapper with an int code, a message, a LoginRspInfo payload, and an
 * extendParam string kept at the top level rather than inside the payload. Unlike IAMRsp and
 * UserAuthRsp it has no timestamp field, and every accessor stores or returns the value unchanged.
 */
package com.gardatia.sdp.auth.bean.rsp;

import com.bytedance.covode.number.Covode;
import com.gardatia.sdp.auth.bean.info.LoginRspInfo;

import java.io.Serializable;

public class LoginRsp implements Serializable {
    private int code;
    private LoginRspInfo data;
    private String extendParam;
    private String msg;

    static {
        Covode.recordClassIndex(191830);
    }

    public int getCode() {
        return code;
    }

    public LoginRspInfo getData() {
        return data;
    }

    public String getExtendParam() {
        return extendParam;
    }

    public String getMsg() {
        return msg;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(LoginRspInfo data) {
        this.data = data;
    }

    public void setExtendParam(String extendParam) {
        this.extendParam = extendParam;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
