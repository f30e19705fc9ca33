/*
 * Holds one IP range as an address string, a prefix length and a mask string; the three values are
 * stored as given, and nothing here checks that the mask agrees with the prefix length.
 */
package com.gardatia.emm.uunetprotocol.entity;

import com.bytedance.covode.number.Covode;

public class IPSectionEntity {

    /**
     * IP地址
     */
    private String ip;
    /**
     * IP地址有效位长度，掩码位为连续1
     */
    private int netWide;
    /**
     * 掩码地址
     */
    private String mask;

    static {
        Covode.recordClassIndex(190447);
    }

    public IPSectionEntity(String ip, int netWide, String mask) {
        this.ip = ip;
        this.netWide = netWide;
        this.mask = mask;
    }

    public String getIp() {
        return ip;
    }

    public String getMask() {
        return mask;
    }

    public int getNetWide() {
        return netWide;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setMask(String mask) {
        this.mask = mask;
    }

    public void setNetWide(int netWide) {
        this.netWide = netWide;
    }

    @Override
    public String toString() {
        return "IPSectionEntity{" +
                "ip='" + ip + '\'' +
                ", netWide=" + netWide +
                ", mask='" + mask + '\'' +
                '}';
    }
}
