/*
 * Serializable response wrapper with an int code, a message, a timeStamp string and a
 * GetIdentifyCodeRspInfo payload in data, all behind plain getters and setters. The timestamp is
 * kept as a string rather than a number or date, so any time arithmetic needs a parse first. Unset
 * fields read as null or 0.
 */
package com.gardatia.sdp.auth.bean.rsp;

import com.bytedance.covode.number.Covode;
import com.gardatia.sdp.auth.bean.info.GetIdentifyCodeRspInfo;

import java.io.Serializable;

public class GetIdentifyCodeRsp implements Serializable {
    private int code;
    private GetIdentifyCodeRspInfo data;
    private String msg;
    private String timeStamp;

    static {
        Covode.recordClassIndex(191825);
    }

    public int getCode() {
        return code;
    }

    public GetIdentifyCodeRspInfo getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(GetIdentifyCodeRspInfo data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }
}
