/*
 * Serializable bean holding an array of ForwardDnsInfo hosts and one DnsInfo server. Serializing
 * it also serializes both referenced values.
 */
package com.gardatia.sdp.auth.bean.info;

import com.bytedance.covode.number.Covode;

import java.io.Serializable;

public class FWInfo implements Serializable {

    static {
        Covode.recordClassIndex(191803);
    }

    /**
     * Stored and returned by reference, without copying.
     */
    private ForwardDnsInfo[] hosts;
    private DnsInfo server;

    public ForwardDnsInfo[] getHosts() {
        return hosts;
    }

    public DnsInfo getServer() {
        return server;
    }

    public void setHosts(ForwardDnsInfo[] hosts) {
        this.hosts = hosts;
    }

    public void setServer(DnsInfo server) {
        this.server = server;
    }
}
