package com.gardatia.sdp.proguard;

/**
 * The logout message to the SDP controller.
 */
public class LogoutRequest {
    private String cid;
    private String oc;
    private int t;

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setOc(String oc) {
        this.oc = oc;
    }

    public void setT(int t) {
        this.t = t;
    }
}
