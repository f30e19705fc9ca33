/*
 * Serializable bean holding a login name, a mobile number and two int flags for the auth policy.
 * Each field is null or 0 until its setter runs. Nothing is validated.
 */
package com.gardatia.sdp.auth.bean.info;

import com.bytedance.covode.number.Covode;

import java.io.Serializable;

public class AuthPolicy implements Serializable {

    static {
        Covode.recordClassIndex(191796);
    }

    private String loginName; // 当前登录账户
    private String mobile; // 当前手机账户
    private int modifyPwd; //是否修改密码， 1修改
    /**
     * Not commented at the source, and defaults to 0 when unset.
     */
    private int verCodeType;

    public String getLoginName() {
        return loginName;
    }

    public String getMobile() {
        return mobile;
    }

    public int getModifyPwd() {
        return modifyPwd;
    }

    public int getVerCodeType() {
        return verCodeType;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setModifyPwd(int modifyPwd) {
        this.modifyPwd = modifyPwd;
    }

    public void setVerCodeType(int verCodeType) {
        this.verCodeType = verCodeType;
    }
}
