/*
 * Holds the inputs of an SMS code check as a serializable bean. Callers fill it through the
 * setters and read each value back through the matching getter, with no validation or derived
 * state between them.
 */
package com.gardatia.sdp.bridge.bean.req;

import com.bytedance.covode.number.Covode;

import java.io.Serializable;

public class UUSdpCheckSmsRequestInfo implements Serializable {
    /*扩展参数pcc*/
    private String cid;
    /*短信验证码*/
    private String code;
    /*扩展参数*/
    private String oc;
    /*手机号*/
    private String phoneNumber;
    /*短信验证方式*/
    private int t = 0;

    static {
        Covode.recordClassIndex(191882);
    }

    public String getCid() {
        return cid;
    }

    public String getCode() {
        return code;
    }

    public String getOc() {
        return oc;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public int getT() {
        // Returns 0 until setT is called, because the field starts at 0.
        return t;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setOc(String oc) {
        this.oc = oc;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setT(int t) {
        this.t = t;
    }
}
