/*
 * Serializable bean collecting the values for an extended login request: login type and name, the
 * password, device type and details, the previous login name, an app key, a safe code and an SMS
 * code. Setters store each value exactly as passed, and the bean does no encoding or checking. A
 * password set here is returned unchanged by getPassword.
 */
package com.gardatia.sdp.auth.bean.info;

import com.bytedance.covode.number.Covode;

import java.io.Serializable;

public class ExtendAuthInfo implements Serializable {

    static {
        Covode.recordClassIndex(191801);
    }

    private int loginType; // 登录类型,1 单点登陆
    private String loginName;
    private String password; //base64
    private String extendParam;

    private int deviceType; //设备类型
    private String previousLoginName; //前一次登录账户

    /**
     * A nested DeviceInfo, which also implements Serializable, so Java serialization of this
     * object includes it.
     */
    private DeviceInfo deviceInfo; //设备信息

    private String appKey;
    private String loginSafeCode;
    private String verificationCode; // 短信验证码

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

    public String getLoginSafeCode() {
        return loginSafeCode;
    }

    /**
     * The accessor pair is spelled getLogintype/setLogintype, with a lowercase t, though the field
     * is loginType.
     */
    public int getLogintype() {
        return loginType;
    }

    public String getPassword() {
        return password;
    }

    public String getPreviousLoginName() {
        return previousLoginName;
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

    public void setLoginSafeCode(String loginSafeCode) {
        this.loginSafeCode = loginSafeCode;
    }

    public void setLogintype(int loginType) {
        this.loginType = loginType;
    }

    /**
     * Stored as given; this setter does not encode or check the value.
     */
    public void setPassword(String password) {
        this.password = password;
    }

    public void setPreviousLoginName(String previousLoginName) {
        this.previousLoginName = previousLoginName;
    }

    public void setVerificationCode(String verificationCode) {
        this.verificationCode = verificationCode;
    }


}
