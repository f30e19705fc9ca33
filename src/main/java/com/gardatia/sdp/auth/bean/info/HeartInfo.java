/*
 * Serializable bean for heartbeat data: int flags and intervals, arrays of access, gateway,
 * forward-DNS and DNS entries, a list of DomainResource, a SecurityConfig and several string
 * fields. Most of these fields have the same names as fields in LoginRspInfo, but the two classes
 * share no supertype. Code that moves values from one to the other must therefore copy each field
 * itself.
 */
package com.gardatia.sdp.auth.bean.info;

import com.bytedance.covode.number.Covode;

import java.io.Serializable;
import java.util.ArrayList;

public class HeartInfo implements Serializable {

    static {
        Covode.recordClassIndex(191809);
    }

    /**
     * Not commented at the source, and defaults to 0 when unset.
     */
    private int df;
    private int aaf;
    private int ht;                 //心跳时间间隔
    private int mit;                //流量上传时间间隔
    private AccessInfo[] ais;
    private GatewayInfo[] gis;
    private ForwardDnsInfo[] fdns;
    private DnsInfo[] dns;
    /**
     * Typed as Object here, while LoginRspInfo types its apds as ArrayList<AppPolicyDetail>, so
     * readers must check the runtime type before casting.
     */
    private Object apds;
    /**
     * The list is kept by reference, so changes the caller makes after setDr show through getDr.
     */
    private ArrayList<DomainResource> dr;
    private SecurityConfig sc;
    /**
     * These five strings are null until set, and the bean does not parse or check them.
     */
    private String apt;
    private String cf;
    private String cft;
    private String dt;
    private String sct;

    public int getAaf() {
        return aaf;
    }

    public AccessInfo[] getAis() {
        return ais;
    }

    public Object getApds() {
        return apds;
    }

    public String getApt() {
        return apt;
    }

    public String getCf() {
        return cf;
    }

    public String getCft() {
        return cft;
    }

    public int getDf() {
        return df;
    }

    public DnsInfo[] getDns() {
        return dns;
    }

    public ArrayList<DomainResource> getDr() {
        return dr;
    }

    public String getDt() {
        return dt;
    }

    public ForwardDnsInfo[] getFdns() {
        return fdns;
    }

    public GatewayInfo[] getGis() {
        return gis;
    }

    public int getHt() {
        return ht;
    }

    public int getMit() {
        return mit;
    }

    public SecurityConfig getSc() {
        return sc;
    }

    public String getSct() {
        return sct;
    }

    public void setAaf(int aaf) {
        this.aaf = aaf;
    }

    public void setAis(AccessInfo[] ais) {
        this.ais = ais;
    }

    public void setApds(Object apds) {
        this.apds = apds;
    }

    public void setApt(String apt) {
        this.apt = apt;
    }

    public void setCf(String cf) {
        this.cf = cf;
    }

    public void setCft(String cft) {
        this.cft = cft;
    }

    public void setDf(int df) {
        this.df = df;
    }

    public void setDns(DnsInfo[] dns) {
        this.dns = dns;
    }

    public void setDr(ArrayList<DomainResource> dr) {
        this.dr = dr;
    }

    public void setDt(String dt) {
        this.dt = dt;
    }

    public void setFdns(ForwardDnsInfo[] fdns) {
        this.fdns = fdns;
    }

    public void setGis(GatewayInfo[] gis) {
        this.gis = gis;
    }

    public void setHt(int ht) {
        this.ht = ht;
    }

    public void setMit(int mit) {
        this.mit = mit;
    }

    public void setSc(SecurityConfig sc) {
        this.sc = sc;
    }

    public void setSct(String sct) {
        this.sct = sct;
    }
}
