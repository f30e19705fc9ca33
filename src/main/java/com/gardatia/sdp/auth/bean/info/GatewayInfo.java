/*
 * Serializable bean holding a gateway's IPv4 address, IPv6 address and name as plain strings.
 */
package com.gardatia.sdp.auth.bean.info;

import com.bytedance.covode.number.Covode;

import java.io.Serializable;

public class GatewayInfo implements Serializable {

    static {
        Covode.recordClassIndex(191806);
    }

    private String ip;      //网关地址
    /**
     * Kept apart from ip, so either address may be null while the other is set.
     */
    private String ipv6;    //网关地址
    private String name;    //网关名称

    public String getIp() {
        return ip;
    }

    public String getIpv6() {
        return ipv6;
    }

    public String getName() {
        return name;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setIpv6(String ipv6) {
        this.ipv6 = ipv6;
    }

    public void setName(String name) {
        this.name = name;
    }
}
