/*
 * Groups a response made of a file server address, a frequency, VPN credentials, a nested
 * SecParamBean and a list of ComplParamBean. The nested bean and the list are held by reference:
 * the getters return the same objects the setters received, so a caller's later changes show up
 * here.
 */
package com.gardatia.portal.network.bean;

import com.bytedance.covode.number.Covode;

import java.util.List;

public class SignBean extends BaseResponseBean {
    private String fileServer;
    /**
     * Stored as a String, so any numeric meaning has to be parsed by whoever reads it.
     */
    private String frequency;
    /**
     * Null until set; check it before calling its getters.
     */
    private SecParamBean secParam;
    private String vpnUsername;
    private String vpnPassword;
    /**
     * Starts as null, not as an empty list, so iterating without a null check can fail.
     */
    private List<ComplParamBean> complianceParam;

    static {
        Covode.recordClassIndex(190545);
    }

    public List<ComplParamBean> getComplianceParam() {
        return complianceParam;
    }

    public void setComplianceParam(List<ComplParamBean> complianceParam) {
        this.complianceParam = complianceParam;
    }

    public String getFileServer() {
        return fileServer;
    }

    public void setFileServer(String fileServer) {
        this.fileServer = fileServer;
    }

    public String getFrequency() {
        return frequency;
    }

    public void setFrequency(String frequency) {
        this.frequency = frequency;
    }

    public SecParamBean getSecParam() {
        return secParam;
    }

    public void setSecParam(SecParamBean secParam) {
        this.secParam = secParam;
    }

    public String getVpnPassword() {
        return vpnPassword;
    }

    public void setVpnPassword(String vpnPassword) {
        this.vpnPassword = vpnPassword;
    }

    public String getVpnUsername() {
        return vpnUsername;
    }

    public void setVpnUsername(String vpnUsername) {
        this.vpnUsername = vpnUsername;
    }

}
