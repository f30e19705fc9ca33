/*
 * Serializable bean carrying the fields of a sign-in request: app key, device info and type, login
 * name, login type, password, verification code and an extra parameter string. Each field has a
 * plain getter and setter with no checks. The password and code are stored as ordinary strings,
 * and the DeviceInfo object is kept by reference.
 */
package com.gardatia.sdp.auth.bean.info;

import com.bytedance.covode.number.Covode;

import java.io.Serializable;

public class UserAuthInfo implements Serializable {
    private String appKey;
    private DeviceInfo deviceInfo;
    private int deviceType;
    private String extendParam;
    private String loginName;
    /**
     * loginType and deviceType are raw ints, so an instance that never had them set reports 0.
     */
    private int loginType;
    private String password;
    private String verificationCode;

    static {
        Covode.recordClassIndex(191818);
    }

    public String getAppKey() {
        return appKey;
    }

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public String getExtendParam() {
        return extendParam;
    }

    public String getLoginName() {
        return loginName;
    }

    /**
     * The accessor pair for loginType is spelled getLogintype and setLogintype with a lowercase t,
     * unlike the field, and callers must use that exact spelling.
     */
    public int getLogintype() {
        return loginType;
    }

    public String getPassword() {
        return password;
    }

    public String getVerificationCode() {
        return verificationCode;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setDeviceInfo(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public void setExtendParam(String extendParam) {
        this.extendParam = extendParam;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public void setLogintype(int loginType) {
        this.loginType = loginType;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setVerificationCode(String verificationCode) {
        this.verificationCode = verificationCode;
    }
}
