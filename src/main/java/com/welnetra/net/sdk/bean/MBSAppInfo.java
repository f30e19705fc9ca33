/*
 * Describes one app in seven fields: package name, platform, two version strings, engine version,
 * display name and an int type code. They can be filled all at once through the full constructor,
 * or one by one through setters after the empty constructor. The class holds state only and
 * applies no checks.
 */
package com.welnetra.net.sdk.bean;

import com.bytedance.covode.number.Covode;

public class MBSAppInfo {

    private String pkgName;
    /**
     * Initialized to 1, so objects built with the empty constructor report platform 1 unless
     * setPlatform is called; the full constructor overwrites it with its argument, even 0.
     */
    private int platform = 1;//终端类型
    private String versionName;
    private String versionCode;
    private String engineVersion;
    private String appname;
    private int dlpType;

    static {
        Covode.recordClassIndex(64023);
    }

    /**
     * Leaves every field except platform at its Java default: Strings null and dlpType 0.
     */
    public MBSAppInfo() {
    }

    /**
     * Arguments come in the order pkgName, platform, versionName, versionCode, engineVersion,
     * appname, dlpType; five of them are Strings, so swapping any two, such as the adjacent
     * version strings, still compiles.
     */
    public MBSAppInfo(String pkgName, int platform, String versionName, String versionCode, String engineVersion,String appname,int dlpType) {
        this.pkgName = pkgName;
        this.platform = platform;
        this.versionName = versionName;
        this.versionCode = versionCode;
        this.engineVersion = engineVersion;
        this.appname = appname;
        this.dlpType = dlpType;
    }

    public String getAppname() {
        return appname;
    }

    public int getDlpType() {
        return dlpType;
    }

    public void setAppname(String appname) {
        this.appname = appname;
    }

    public void setDlpType(int dlpType) {
        this.dlpType = dlpType;
    }

    public String getEngineVersion() {
        return engineVersion;
    }

    public void setEngineVersion(String engineVersion) {
        this.engineVersion = engineVersion;
    }

    public String getPkgName() {
        return pkgName;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public int getPlatform() {
        return platform;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

}
