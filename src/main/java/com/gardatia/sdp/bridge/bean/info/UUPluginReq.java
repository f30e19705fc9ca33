/*
 * Serializable request body for a plugin call, carrying eight string fields, each with a plain
 * getter and setter and no checks on the values set.
 */
package com.gardatia.sdp.bridge.bean.info;

import com.bytedance.covode.number.Covode;

import java.io.Serializable;

public class UUPluginReq implements Serializable {
    private String cid;
    private String data;
    private String messageCode;
    private String operate;
    private String random;
    /**
     * t is the only field with a default, the string "0", so getT returns "0" rather than null
     * when setT was never called.
     */
    private String t = "0";
    private String version;
    /**
     * versionCode is kept as a String like every other field, so callers must convert any numeric
     * code to text before setting it.
     */
    private String versionCode;

    static {
        Covode.recordClassIndex(191874);
    }

    public String getCid() {
        return this.cid;
    }

    public String getData() {
        return this.data;
    }

    public String getMessageCode() {
        return this.messageCode;
    }

    public String getOperate() {
        return this.operate;
    }

    public String getRandom() {
        return this.random;
    }

    public String getT() {
        return this.t;
    }

    public String getVersion() {
        return this.version;
    }

    public String getVersionCode() {
        return this.versionCode;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setMessageCode(String messageCode) {
        this.messageCode = messageCode;
    }

    public void setOperate(String operate) {
        this.operate = operate;
    }

    public void setRandom(String random) {
        this.random = random;
    }

    public void setT(String t) {
        this.t = t;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }
}
