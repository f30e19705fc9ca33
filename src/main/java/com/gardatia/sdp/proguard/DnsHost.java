package com.gardatia.sdp.proguard;

/**
 * A host name the tunnel's DNS answers itself, with its addresses and type.
 */
public class DnsHost {
    private String name;
    private String ipv4;
    private String ipv6;
    private int type;

    public void setName(String name) {
        this.name = name;
    }

    public void setIpv4(String ipv4) {
        this.ipv4 = ipv4;
    }

    public void setIpv6(String ipv6) {
        this.ipv6 = ipv6;
    }

    public void setType(int type) {
        this.type = type;
    }
}
