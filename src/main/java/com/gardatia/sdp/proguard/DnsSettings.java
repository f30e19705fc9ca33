package com.gardatia.sdp.proguard;

import com.gardatia.sdp.auth.bean.info.FWExtInfo;
import com.gardatia.sdp.auth.bean.info.FWInfo;

/**
 * The tunnel's DNS settings: the route, the device's servers, the local hosts and the forwarding rules.
 */
public class DnsSettings {
    private DnsRoute route;
    private DnsServer server;
    private DnsHost[] hosts;
    private FWInfo fw;
    private FWExtInfo fwExt;

    public DnsRoute getRoute() {
        return route;
    }

    public void setRoute(DnsRoute route) {
        this.route = route;
    }

    public DnsServer getServer() {
        return server;
    }

    public void setServer(DnsServer server) {
        this.server = server;
    }

    public DnsHost[] getHosts() {
        return hosts;
    }

    public void setHosts(DnsHost[] hosts) {
        this.hosts = hosts;
    }

    public FWInfo getFw() {
        return fw;
    }

    public void setFw(FWInfo fw) {
        this.fw = fw;
    }

    public FWExtInfo getFwExt() {
        return fwExt;
    }

    public void setFwExt(FWExtInfo fwExt) {
        this.fwExt = fwExt;
    }
}
