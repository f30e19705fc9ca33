package com.gardatia.sdp.proguard;

/**
 * The request for an SMS code to the SDP controller.
 */
public class ModifySmsRequest {
    private String oc;
    private String loginName;
    private String pwd;
    private String mpc;

    public void setOc(String oc) {
        this.oc = oc;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public void setMpc(String mpc) {
        this.mpc = mpc;
    }
}
