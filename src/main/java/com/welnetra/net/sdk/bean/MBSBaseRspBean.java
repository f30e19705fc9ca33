package com.welnetra.net.sdk.bean;

import com.bytedance.covode.number.Covode;

/**
 * The code and message every management-server reply carries; code 0 is success.
 */
public class MBSBaseRspBean {
    private int code;
    private String msg;

    static {
        Covode.recordClassIndex(64030);
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
