package com.gardatia.sdp.bridge.bean.info;

/**
 * A gateway of the login, for the app.
 */
public class UUSdpGatewayInfo {
    private String name;
    private String ip;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }
}
