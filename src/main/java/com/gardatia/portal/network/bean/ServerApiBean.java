/*
 * Carries a server response on top of BaseResponseBean as nine string fields: server and push
 * URLs, an org code, a password, and certificate and key text or a path. Every field is null until
 * its setter runs. Nothing here checks, trims or parses the values, so callers must handle null or
 * empty strings themselves.
 */
package com.gardatia.portal.network.bean;

import com.bytedance.covode.number.Covode;

public class ServerApiBean extends BaseResponseBean {


    /**
     * The crt and key fields are stored exactly as received; this class never decodes or validates
     * them.
     */
    private String cacertCrt;

    private String certificatePath;

    private String clientCrt;

    private String clientKeyPem;

    private String orgCode;

    private String password;

    private String pushUrl;

    private String serverCrt;

    private String serverUrl;

    static {
        // Runs once, when the class is first initialized, and registers it under a fixed index.
        Covode.recordClassIndex(190544);
    }

    public String getCacertCrt() {
        return cacertCrt;
    }

    public String getCertificatePath() {
        return certificatePath;
    }

    public String getClientCrt() {
        return clientCrt;
    }

    public String getClientKeyPem() {
        return clientKeyPem;
    }

    public String getOrgCode() {
        return orgCode;
    }

    public String getPassword() {
        return password;
    }

    public String getPushUrl() {
        return pushUrl;
    }

    public String getServerCrt() {
        return serverCrt;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    /**
     * Setters return void, unlike the chaining setters in SecParamBean, so each assignment is a
     * separate statement.
     */
    public void setCacertCrt(String cacertCrt) {
        this.cacertCrt = cacertCrt;
    }

    public void setCertificatePath(String certificatePath) {
        this.certificatePath = certificatePath;
    }

    public void setClientCrt(String clientCrt) {
        this.clientCrt = clientCrt;
    }

    public void setClientKeyPem(String clientKeyPem) {
        this.clientKeyPem = clientKeyPem;
    }

    public void setOrgCode(String orgCode) {
        this.orgCode = orgCode;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPushUrl(String pushUrl) {
        this.pushUrl = pushUrl;
    }

    public void setServerCrt(String serverCrt) {
        this.serverCrt = serverCrt;
    }

    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }

}
