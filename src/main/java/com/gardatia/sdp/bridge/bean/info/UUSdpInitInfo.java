package com.gardatia.sdp.bridge.bean.info;

import java.io.Serializable;

/**
 * How the SDP client starts: the controller's host and port and how to talk to it (KCP, TLS, SM,
 * timeout in seconds, address family), the host app, the MTU, and the logging, notification and
 * DNS switches. It is kept as JSON between starts, so every field has its default when absent.
 */
public class UUSdpInitInfo implements Serializable {
    /**
     * The address family to reach the controller by; null lets the system choose.
     */
    public enum UUProtocolFamily {
        INET4, INET6
    }

    private String host;
    private int port;
    private String ec;
    private boolean advance;
    private boolean kcp = true;
    private boolean ssl;
    private boolean ssl_gm;
    private int timeout = 15;
    private boolean main = true;
    private String hostAppPackage;
    private int mtu = 0;
    private UUProtocolFamily preferredProtocolFamily;
    private String ssl_caPublicKeyPemStr;
    private boolean changeDeviceId;
    private boolean ipv6;
    private boolean logEncrypt;
    private boolean publicDNS;
    private boolean showNotification = true;
    private boolean ssl_skipCertificate;
    private boolean subApp;

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }

    public String getEc() {
        return ec;
    }

    public boolean getAdvance() {
        return advance;
    }

    public boolean isKcp() {
        return kcp;
    }

    public boolean isSsl() {
        return ssl;
    }

    public boolean isSsl_gm() {
        return ssl_gm;
    }

    public int getTimeout() {
        return timeout;
    }

    public boolean isMain() {
        return main;
    }

    public String getHostAppPackage() {
        return hostAppPackage;
    }

    public int getMtu() {
        return mtu;
    }

    public UUProtocolFamily getPreferredProtocolFamily() {
        return preferredProtocolFamily;
    }

    public String getSsl_caPublicKeyPemStr() {
        return ssl_caPublicKeyPemStr;
    }

    public boolean isChangeDeviceId() {
        return changeDeviceId;
    }

    public boolean isIpv6() {
        return ipv6;
    }

    public boolean isLogEncrypt() {
        return logEncrypt;
    }

    public boolean isPublicDNS() {
        return publicDNS;
    }

    public boolean isShowNotification() {
        return showNotification;
    }

    public boolean isSsl_skipCertificate() {
        return ssl_skipCertificate;
    }

    public boolean isSubApp() {
        return subApp;
    }
}
