package com.gardatia.sdp.auth.bean.info;

/**
 * A domain whose lookups the tunnel forwards to a given DNS server.
 */
public class ForwardDnsInfo {
    private String domain;
    private String server;

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getServer() {
        return server;
    }

    public void setServer(String server) {
        this.server = server;
    }
}
