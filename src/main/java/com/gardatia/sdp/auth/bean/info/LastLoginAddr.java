package com.gardatia.sdp.auth.bean.info;

/**
 * Where and when the user last logged in.
 */
public class LastLoginAddr {
    private String ip;
    private String address;
    private String time;

    public String getIp() {
        return ip;
    }

    public String getAddress() {
        return address;
    }

    public String getTime() {
        return time;
    }
}
