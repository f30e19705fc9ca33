/*
 * Serializable holder for one device's details: id, name, status, location, login time, package
 * name, platform, sag and securityId. Plain getters and setters store and return values unchanged,
 * with no checks.
 */
package com.gardatia.sdp.http.device;

import com.bytedance.covode.number.Covode;

import java.io.Serializable;

public class SdpDeviceInfo implements Serializable {

    /**
     * 设备ID
     */
    private String deviceId;
    /**
     * 设备名称
     */
    private String deviceName;
    /**
     * 设备状态
     */
    private int deviceStatus = 2;
    /**
     * 登录地点
     */
    private String location;
    /**
     * 登录时间
     */
    private String loginTime;
    private String packageName;
    /**
     * An instance built with the no-argument constructor starts with platform 0 and deviceStatus
     * 2; other ints stay 0 and Strings stay null until set.
     */
    private int platform = 0;
    private int sag;
    private String securityId;

    static {
        Covode.recordClassIndex(191919);
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public int getDeviceStatus() {
        return deviceStatus;
    }

    /**
     * Accepts any int, so callers are responsible for passing meaningful status codes.
     */
    public void setDeviceStatus(int deviceStatus) {
        this.deviceStatus = deviceStatus;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getLoginTime() {
        return loginTime;
    }

    public void setLoginTime(String loginTime) {
        this.loginTime = loginTime;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public int getPlatform() {
        return platform;
    }

    /**
     * No range check is done here either; whatever value is passed is stored.
     */
    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public int getSag() {
        return sag;
    }

    public void setSag(int sag) {
        this.sag = sag;
    }

    public String getSecurityId() {
        return securityId;
    }

    public void setSecurityId(String securityId) {
        this.securityId = securityId;
    }
}
