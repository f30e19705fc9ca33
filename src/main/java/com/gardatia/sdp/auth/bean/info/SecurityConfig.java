/*
 * Serializable bean for three security settings, read and written only through plain getters and
 * setters that do no validation. allowNetworkAccess and wifiWhiteList are strings and
 * safeWifiAccess is an int, so an unset instance reports null for the strings and 0 for the int.
 */
package com.gardatia.sdp.auth.bean.info;

import com.bytedance.covode.number.Covode;

import java.io.Serializable;

public class SecurityConfig implements Serializable {
    private String allowNetworkAccess;
    private int safeWifiAccess;
    private String wifiWhiteList;

    static {
        Covode.recordClassIndex(191815);
    }

    public String getAllowNetworkAccess() {
        return allowNetworkAccess;
    }


    public int getSafeWifiAccess() {
        return safeWifiAccess;
    }

    public String getWifiWhiteList() {
        return wifiWhiteList;
    }

    public void setAllowNetworkAccess(String allowNetworkAccess) {
        this.allowNetworkAccess = allowNetworkAccess;
    }

    public void setSafeWifiAccess(int safeWifiAccess) {
        this.safeWifiAccess = safeWifiAccess;
    }

    public void setWifiWhiteList(String wifiWhiteList) {
        this.wifiWhiteList = wifiWhiteList;
    }

}
