/*
 * Serializable bean of six string settings, each with a plain getter and setter that store and
 * return the value exactly as given. No constructor sets defaults, so every field is null until
 * its setter is called. Nothing here parses or checks the format of the address, DNS, endpoint or
 * allowed-IP strings; inside this class they are opaque text.
 */
package com.gardatia.sdp.auth.bean.info;

import com.bytedance.covode.number.Covode;

import java.io.Serializable;

public class StInfo implements Serializable {
    private String address;
    private String allowedApplications;
    private String allowedIPs;
    private String dns;
    private String dnsHost;
    private String endPoint;

    static {
        Covode.recordClassIndex(191816);
    }

    public String getAddress() {
        return address;
    }

    public String getAllowedApplications() {
        return allowedApplications;
    }

    public String getAllowedIPs() {
        return allowedIPs;
    }

    public String getDns() {
        return dns;
    }

    public String getDnsHost() {
        return dnsHost;
    }

    public String getEndPoint() {
        return endPoint;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAllowedApplications(String allowedApplications) {
        this.allowedApplications = allowedApplications;
    }

    public void setAllowedIPs(String allowedIPs) {
        this.allowedIPs = allowedIPs;
    }

    public void setDns(String dns) {
        this.dns = dns;
    }

    public void setDnsHost(String dnsHost) {
        this.dnsHost = dnsHost;
    }

    public void setEndPoint(String endPoint) {
        this.endPoint = endPoint;
    }
}
