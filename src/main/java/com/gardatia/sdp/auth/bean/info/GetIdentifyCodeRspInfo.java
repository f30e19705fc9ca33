/*
 * Serializable bean for the reply to an identify-code request: an int SMS countdown and a string
 * code.
 */
package com.gardatia.sdp.auth.bean.info;

import com.bytedance.covode.number.Covode;

import java.io.Serializable;

public class GetIdentifyCodeRspInfo implements Serializable {

    static {
        Covode.recordClassIndex(191808);
    }

    /**
     * Defaults to 0 if the reply did not set it.
     */
    private int smsCountdown;
    private String code; // 验证码图片

    public String getCode() {
        return code;
    }

    public int getSmsCountdown() {
        return smsCountdown;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setSmsCountdown(int smsCountdown) {
        this.smsCountdown = smsCountdown;
    }
}
