/*
 * Holds the inputs of a password change as a serializable bean. Every field is a String that stays
 * null until its setter runs, and nothing here compares newPwd with pwd or checks any value.
 */
package com.gardatia.sdp.bridge.bean.req;

import com.bytedance.covode.number.Covode;

import java.io.Serializable;

public class UUSdpModifyPasswordRequestInfo implements Serializable {

    /* 扩展参数 pcc*/
    private String cid;

    /*用户帐号名*/
    private String loginName;

    private String mpc;

    /*新密码*/
    private String newPwd;

    /*用户旧密码*/
    private String oldPwd;

    /*用户确认密码*/
    private String pwd;

    static {
        // Runs once at class initialization and passes a fixed index to Covode.recordClassIndex.
        Covode.recordClassIndex(191884);
    }

    public String getCid() {
        return cid;
    }

    public String getLoginName() {
        return loginName;
    }

    public String getMpc() {
        // Returns mpc exactly as last set, or null if setMpc was never called.
        return mpc;
    }

    public String getNewPwd() {
        return newPwd;
    }

    public String getOldPwd() {
        return oldPwd;
    }

    public String getPwd() {
        return pwd;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public void setMpc(String mpc) {
        this.mpc = mpc;
    }

    public void setNewPwd(String newPwd) {
        this.newPwd = newPwd;
    }

    public void setOldPwd(String oldPwd) {
        this.oldPwd = oldPwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }
}
