package com.gardatia.sdp.proguard;

import com.gardatia.sdp.auth.bean.info.EnvironmentInfo;

/**
 * The heartbeat message to the SDP controller, with the settings versions it holds and the device environment.
 */
public class HeartBeatRequest {
    private String cid;
    private String oc;
    private String apt;
    private String cft;
    private String dt;
    private String sct;
    private int ht;
    private int sp;
    private EnvironmentInfo env;

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setOc(String oc) {
        this.oc = oc;
    }

    public void setApt(String apt) {
        this.apt = apt;
    }

    public void setCft(String cft) {
        this.cft = cft;
    }

    public void setDt(String dt) {
        this.dt = dt;
    }

    public void setSct(String sct) {
        this.sct = sct;
    }

    public void setHt(int ht) {
        this.ht = ht;
    }

    public void setSp(int sp) {
        this.sp = sp;
    }

    public void setEnv(EnvironmentInfo env) {
        this.env = env;
    }
}
