package com.gardatia.sdp.auth.bean.info;

/**
 * A DNS record the controller hands out: the name and its IPv4 and IPv6 addresses, and the record type.
 */
public class DnsInfo {
    private String name;
    private String ipv4;
    private String ipv6;
    private int type;

    public String getName() {
        return name;
    }

    public String getIpv4() {
        return ipv4;
    }

    public void setIpv4(String ipv4) {
        this.ipv4 = ipv4;
    }

    public String getIpv6() {
        return ipv6;
    }

    public void setIpv6(String ipv6) {
        this.ipv6 = ipv6;
    }

    public int getType() {
        return type;
    }
}
