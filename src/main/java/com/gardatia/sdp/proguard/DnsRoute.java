package com.gardatia.sdp.proguard;

/**
 * Which DNS servers take the tunnel's lookups: the preferred and alternate IPv4 and IPv6 ones.
 */
public class DnsRoute {
    private String ipv4Preferred;
    private String ipv4Alternate;
    private String ipv6Preferred;
    private String ipv6Alternate;

    public String getIpv4Preferred() {
        return ipv4Preferred;
    }

    public void setIpv4Preferred(String ipv4Preferred) {
        this.ipv4Preferred = ipv4Preferred;
    }

    public String getIpv4Alternate() {
        return ipv4Alternate;
    }

    public void setIpv4Alternate(String ipv4Alternate) {
        this.ipv4Alternate = ipv4Alternate;
    }

    public String getIpv6Preferred() {
        return ipv6Preferred;
    }

    public void setIpv6Preferred(String ipv6Preferred) {
        this.ipv6Preferred = ipv6Preferred;
    }

    public String getIpv6Alternate() {
        return ipv6Alternate;
    }

    public void setIpv6Alternate(String ipv6Alternate) {
        this.ipv6Alternate = ipv6Alternate;
    }
}
