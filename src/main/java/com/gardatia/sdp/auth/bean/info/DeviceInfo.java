/*
 * Serializable bean describing the device: its name, OS version, an int platform and a security
 * id. ExtendAuthInfo embeds it, and its fields are serialized along with that object.
 */
package com.gardatia.sdp.auth.bean.info;

import com.bytedance.covode.number.Covode;

import java.io.Serializable;

public class DeviceInfo implements Serializable {

    static {
        Covode.recordClassIndex(191797);
    }

    private String deviceName;
    private String osVersion;
    /**
     * Defaults to 0 if never set.
     */
    private int platform;
    /**
     * Stored as given, with no checks on format or length.
     */
    private String securityId;

    public String getDeviceName() {
        return deviceName;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public int getPlatform() {
        return platform;
    }

    public String getSecurityId() {
        return securityId;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public void setSecurityId(String securityId) {
        this.securityId = securityId;
    }
}
