package com.gardatia.sdp.auth.bean.info;

/**
 * The device checks reported with a login or heartbeat, each 1 when it holds and 0 when not: encryption, safety, root, password lock, Bluetooth, debugging, SIM and firewall.
 */
public class EnvironmentInfo {
    private int isEncrypt;
    private int isSafe;
    private int ir;
    private int pwd;
    private int bt;
    private int debug;
    private int sim;
    private int firewall;

    private int net;
    private String ov;
    public void setIsEncrypt(int isEncrypt) {
        this.isEncrypt = isEncrypt;
    }

    public void setIsSafe(int isSafe) {
        this.isSafe = isSafe;
    }

    public void setIr(int ir) {
        this.ir = ir;
    }

    public void setPwd(int pwd) {
        this.pwd = pwd;
    }

    public void setBt(int bt) {
        this.bt = bt;
    }

    public void setDebug(int debug) {
        this.debug = debug;
    }

    public void setSim(int sim) {
        this.sim = sim;
    }

    public void setFirewall(int firewall) {
        this.firewall = firewall;
    }

    public void setNet(int net) {
        this.net = net;
    }

    public void setOv(String ov) {
        this.ov = ov;
    }
}
