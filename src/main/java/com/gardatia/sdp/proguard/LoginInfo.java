/*
 * Serializable bean whose login fields are read and written only through plain getters and
 * setters, with no validation or derived values.
 */
package com.gardatia.sdp.proguard;

import com.bytedance.covode.number.Covode;

import java.io.Serializable;

public class LoginInfo implements Serializable {
    /**
     * Starts at 0, while each String field stays null until its setter runs.
     */
    private int t = 0;

    private String code;
    private String oc;
    private String phoneNumber;
    private String un;

    static {
        Covode.recordClassIndex(192528);
    }

    public LoginInfo() {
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
        return t;
    }

    public String getUn() {
        return un;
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

    public void setUn(String un) {
        this.un = un;
    }
}
