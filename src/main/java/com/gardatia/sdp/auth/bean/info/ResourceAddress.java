/*
 * Serializable bean describing one resource address: an int protocol and type, a single IP, a
 * start/end IP pair, an int mask, a port string, and a domain with an int domain type. The class
 * enforces no link between addressType or domainType and which of these fields are filled, so any
 * mix can be set independently. AccessInfo holds an array of these.
 */
package com.gardatia.sdp.auth.bean.info;

import com.bytedance.covode.number.Covode;

import java.io.Serializable;

public class ResourceAddress implements Serializable {

    static {
        Covode.recordClassIndex(191812);
    }

    /**
     * The int fields default to 0 when unset, so 0 cannot be told apart from a value that was
     * never supplied.
     */
    private int addressProtocol;
    private int addressType;
    private String addressIp;
    /**
     * Start and end are stored as separate strings, and their order or format is not checked here.
     */
    private String addressIpStart;
    private String addressIpEnd;
    private int addressMask;
    /**
     * A String, so it can carry whatever port text the sender supplied.
     */
    private String addressPort;
    /**
     * Held alongside the IP fields rather than replacing them; both kinds may be present at once.
     */
    private String domainAddress;
    private int domainType;

    public String getAddressIp() {
        return addressIp;
    }

    public String getAddressIpEnd() {
        return addressIpEnd;
    }

    public String getAddressIpStart() {
        return addressIpStart;
    }

    public int getAddressMask() {
        return addressMask;
    }

    public String getAddressPort() {
        return addressPort;
    }

    public int getAddressProtocol() {
        return addressProtocol;
    }

    public int getAddressType() {
        return addressType;
    }

    public String getDomainAddress() {
        return domainAddress;
    }

    public int getDomainType() {
        return domainType;
    }

    public void setAddressIp(String addressIp) {
        this.addressIp = addressIp;
    }

    public void setAddressIpEnd(String addressIpEnd) {
        this.addressIpEnd = addressIpEnd;
    }

    public void setAddressIpStart(String addressIpStart) {
        this.addressIpStart = addressIpStart;
    }

    public void setAddressMask(int addressMask) {
        this.addressMask = addressMask;
    }

    public void setAddressPort(String addressPort) {
        this.addressPort = addressPort;
    }

    public void setAddressProtocol(int addressProtocol) {
        this.addressProtocol = addressProtocol;
    }

    public void setAddressType(int addressType) {
        this.addressType = addressType;
    }

    public void setDomainAddress(String domainAddress) {
        this.domainAddress = domainAddress;
    }

    public void setDomainType(int domainType) {
        this.domainType = domainType;
    }

}
