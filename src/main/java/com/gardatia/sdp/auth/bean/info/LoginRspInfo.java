/*
 * Serializable bean holding everything returned by a login: int switches and counts, arrays and
 * lists of access, gateway, DNS and domain entries, app policy details, a SecurityConfig, user and
 * update info, a ticket and an extend parameter. It has the field names of HeartInfo plus
 * login-only ones, but it does not extend it, so shared values must be copied field by field. Each
 * getter returns exactly what was last stored, with no copying, validation or defaulting beyond
 * Java's null and 0. Arrays and lists are held by reference, so a caller that changes a returned
 * collection changes this object's state too.
 */
package com.gardatia.sdp.auth.bean.info;

import com.bytedance.covode.number.Covode;
import com.gardatia.sdp.bridge.bean.info.AppPolicyDetail;

import java.io.Serializable;
import java.util.ArrayList;

public class LoginRspInfo implements Serializable {

    static {
        Covode.recordClassIndex(191811);
    }

    /**
     * Not commented at the source, and read as 0 if the response omitted them.
     */
    private int df;
    private int aaf;
    private int ht;                 //心跳时间间隔
    private int mit;                //流量上传时间间隔
    /**
     * These four values go together: mp is the switch, and mpf, mpl and mpc describe the folders.
     * The bean does not check that they agree; for example, mp can be set while mpf stays 0.
     */
    private int mp;                 //防拖库功能
    private int mpf;                //防拖库功能的文件夹的数量 不包含SD卡
    private int mpl;                //防拖库功能的文件夹的最大层数
    private String mpc;             //防拖库功能的文件夹包含的文件类型
    /**
     * An unset int reads as 0, which for icmp is the state its comment lists first.
     */
    private int icmp;              //防内置密钥：0表示开启，1表示关闭
    /**
     * The Java default of 0 matches the documented unknown value for llt, and likewise for v, so
     * an unset field cannot be told apart from an explicit unknown.
     */
    private int llt;               //本地功能锁策略， 0: 表示未知， 1: 跨IOS端， 2: ios端
    private int v;                 //上报SDK版本控制，0表示未知， 1： 关闭这个功能
    /**
     * v and nif have getters but no setters in this class.
     */
    private int nif;               //是否开启订制化功能. 0 受限； 1 开启
    /**
     * Defaults to 0, the first type its comment lists, when the response carries no value.
     */
    private int vct;               //验证码类型 0 图片1 短信2 图片短信联合

    private AccessInfo[] ais;
    private GatewayInfo[] gis;
    private ForwardDnsInfo[] fdns;
    private DnsInfo[] dns;
    /**
     * The only collection here typed with a class from the bridge package, AppPolicyDetail.
     */
    private ArrayList<AppPolicyDetail> apds;
    private ArrayList<DomainResource> dr;
    private SecurityConfig sc;
    private String apt;
    private String cf;
    private String cft;
    private String dt;
    private String sct;

    private UserInfo uinfo;
    private UpdateInfo ui;
    /**
     * Kept as a plain string, exactly as set.
     */
    private String ticket;
    private String extendParam;

    public int getAaf() {
        return aaf;
    }

    public AccessInfo[] getAis() {
        return ais;
    }

    public ArrayList<AppPolicyDetail> getApds() {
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

    public String getExtendParam() {
        return extendParam;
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

    public int getIcmp() {
        return icmp;
    }

    public int getLlt() {
        return llt;
    }

    public int getMit() {
        return mit;
    }

    public int getMp() {
        return mp;
    }

    public String getMpc() {
        return mpc;
    }

    public int getMpf() {
        return mpf;
    }

    public int getMpl() {
        return mpl;
    }

    public int getNif() {
        return nif;
    }

    public SecurityConfig getSc() {
        return sc;
    }

    public String getSct() {
        return sct;
    }

    public String getTicket() {
        return ticket;
    }

    public UpdateInfo getUi() {
        return ui;
    }

    public UserInfo getUinfo() {
        return uinfo;
    }

    public int getV() {
        return v;
    }

    public int getVct() {
        return vct;
    }

    public void setAaf(int aaf) {
        this.aaf = aaf;
    }

    public void setAis(AccessInfo[] ais) {
        this.ais = ais;
    }

    public void setApds(ArrayList<AppPolicyDetail> apds) {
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

    public void setDns(DnsInfo[] dns) {
        this.dns = dns;
    }

    public void setDr(ArrayList<DomainResource> dr) {
        this.dr = dr;
    }

    public void setDt(String dt) {
        this.dt = dt;
    }

    public void setExtendParam(String extendParam) {
        this.extendParam = extendParam;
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

    public void setIcmp(int icmp) {
        this.icmp = icmp;
    }

    public void setLlt(int llt) {
        this.llt = llt;
    }

    public void setMit(int mit) {
        this.mit = mit;
    }

    public void setMp(int mp) {
        this.mp = mp;
    }

    public void setMpc(String mpc) {
        this.mpc = mpc;
    }

    public void setMpf(int mpf) {
        this.mpf = mpf;
    }

    public void setMpl(int mpl) {
        this.mpl = mpl;
    }

    public void setSc(SecurityConfig sc) {
        this.sc = sc;
    }

    public void setSct(String sct) {
        this.sct = sct;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public void setUi(UpdateInfo ui) {
        this.ui = ui;
    }

    public void setUinfo(UserInfo uinfo) {
        this.uinfo = uinfo;
    }

    public void setVct(int vct) {
        this.vct = vct;
    }
}
