/*
 * Serializable holder for one network entry, made of a host, a name and a ping value, each with a
 * getter and setter.
 */
package com.gardatia.sdp.bridge.bean.info;

import com.bytedance.covode.number.Covode;

import java.io.Serializable;

public class NetworkInfo implements Serializable {
    private String networkInfoHost;
    private String networkInfoName;
    /**
     * The ping is a plain int that defaults to 0 until it is set, and this class fixes no unit for
     * it.
     */
    private int networkInfoPing;

    static {
        Covode.recordClassIndex(191872);
    }

    public String getNetworkInfoHost() {
        return networkInfoHost;
    }

    public String getNetworkInfoName() {
        return networkInfoName;
    }

    public int getNetworkInfoPing() {
        return networkInfoPing;
    }

    public void setNetworkInfoHost(String networkInfoHost) {
        this.networkInfoHost = networkInfoHost;
    }

    public void setNetworkInfoName(String networkInfoName) {
        this.networkInfoName = networkInfoName;
    }

    public void setNetworkInfoPing(int networkInfoPing) {
        this.networkInfoPing = networkInfoPing;
    }
}
