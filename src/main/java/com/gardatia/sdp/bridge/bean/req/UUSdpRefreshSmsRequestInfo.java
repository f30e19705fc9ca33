/*
 * Holds the inputs of a request for a new SMS code as a serializable bean, set and read field by
 * field with no validation. Unlike the check request, it carries a user name and no code.
 */
package com.gardatia.sdp.bridge.bean.req;

import com.bytedance.covode.number.Covode;

import java.io.Serializable;

public class UUSdpRefreshSmsRequestInfo implements Serializable {
    /*扩展参数pcc*/
    private String cid;
    /*扩展参数*/
    private String oc;
    /*手机号*/
    private String phoneNumber;
    /*短信验证方式*/
    private int t = 0;
    /*用户名*/
    private String userName;

    static {
        Covode.recordClassIndex(191885);
    }

    public String getCid() {
        return cid;
    }

    public String getOc() {
        return oc;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public int getT() {
        // Returns 0 until setT stores another value, because the field starts at 0.
        return t;
    }

    public String getUserName() {
        return userName;
    }

    public void setCid(String cid) {
        this.cid = cid;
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

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
