package com.gardatia.sdp.proguard;

import com.gardatia.sdp.auth.bean.info.EnvironmentInfo;

/**
 * The login message to the SDP controller: user, password, client and app, key, environment and flags.
 */
public class LoginRequest {
    private String cid;
    private String oc;
    private String un;
    private String pw;
    private String pcc;
    private String cpk;
    private String appId;
    private String vc;
    private String sdkvc;
    private int pf;
    private int sp;
    private int t;
    private int rsil;
    private EnvironmentInfo env;

    private String dn;
    private String l;
    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getOc() {
        return oc;
    }

    public void setOc(String oc) {
        this.oc = oc;
    }

    public void setUn(String un) {
        this.un = un;
    }

    public void setPw(String pw) {
        this.pw = pw;
    }

    public void setPcc(String pcc) {
        this.pcc = pcc;
    }

    public void setCpk(String cpk) {
        this.cpk = cpk;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setVc(String vc) {
        this.vc = vc;
    }

    public void setSdkvc(String sdkvc) {
        this.sdkvc = sdkvc;
    }

    public void setPf(int pf) {
        this.pf = pf;
    }

    public void setSp(int sp) {
        this.sp = sp;
    }

    public void setT(int t) {
        this.t = t;
    }

    public void setRsil(int rsil) {
        this.rsil = rsil;
    }

    public void setEnv(EnvironmentInfo env) {
        this.env = env;
    }

    public void setDn(String dn) {
        this.dn = dn;
    }

    public void setL(String l) {
        this.l = l;
    }
}
