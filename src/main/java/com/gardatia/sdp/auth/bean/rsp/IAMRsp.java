/*
 * Serializable response wrapper with an int code, a message, a timeStamp string and a
 * UserAuthRspInfo payload. Its fields and accessors match UserAuthRsp member for member, so both
 * carry the same payload type. All values are stored as given with no checks.
 */
package com.gardatia.sdp.auth.bean.rsp;

import com.bytedance.covode.number.Covode;
import com.gardatia.sdp.auth.bean.info.UserAuthRspInfo;

import java.io.Serializable;

public class IAMRsp implements Serializable {
    private int code;
    private UserAuthRspInfo data;
    private String msg;
    private String timeStamp;

    static {
        Covode.recordClassIndex(191829);
    }

    public int getCode() {
        return code;
    }

    public UserAuthRspInfo getData() {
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

    public void setData(UserAuthRspInfo data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }
}
