/*
 * Holds the SDK's client settings in one lazily created shared instance, which Apis reads when it
 * builds login bodies and auth headers. Both init overloads set the device id and org code and
 * write the server address into Apis.SERVER_SURL instead of keeping it here. The five-argument
 * overload also stores appkey and secretkey and forces login type 5. The HTTP key and IV are
 * static, so they belong to the class rather than to an instance, and setSecureHttpAesKey fills
 * them.
 */
package com.welnetra.net.sdk;

import com.bytedance.covode.number.Covode;
import com.welnetra.net.sdk.utils.StringUtils;

public class MBSConfig {

    static {
        Covode.recordClassIndex(63977);
    }

    private String deviceUniqueId = "";
    private String orgCode = "";
    /**
     * Sent as mdmType in the login body and defaults to "0".
     */
    private String mdmType = "0";

    private String sandboxVersion = "";

    private String pkgName = "";
    private String appkey = "";
    private String secretkey = "";
    /**
     * keyword and smpublic_key are public and start as null. A non-empty smpublic_key makes Apis
     * add the Customization-Client header and use that key when it encrypts file-upload headers.
     */
    public  String keyword ;
    public  String smpublic_key;

    /**
     * The language code is 0 until set and is sent as the last field of the auth string.
     */
    private int language;
    public static String getHttpAesKey() {
    	return httpAesKey;
    }

    public static void setHttpAesKey(String httpAesKey) {
    	MBSConfig.httpAesKey = httpAesKey;
    }

    public static String getHttpAesKeyIV() {
    	return httpAesKeyIV;
    }

    public static void setHttpAesKeyIV(String httpAesKeyIV) {
    	MBSConfig.httpAesKeyIV = httpAesKeyIV;
    }

    /**
     * Static, so setHttpAesKey or setSecureHttpAesKey sets these for the whole process rather than
     * per instance.
     */
    public static String httpAesKey = "";
    public static String httpAesKeyIV = "";

    private String secureHttpAesKey = "";
    /**
     * Volatile, so a change made on one thread is seen by readers on other threads;
     * setSecureHttpAesKey sets it to true, and setSecureHttpEnable can set it directly.
     */
    private volatile boolean secureHttpEnable;
    private boolean logEnabled;

    /**
     * The default of 5 selects the composite appkey||userName||secretkey password in
     * Apis.getLoginRequestParam.
     */
    private int loginType = 5;

    private static MBSConfig mbsConfig = null;
    public static MBSConfig getInstance(){
        // Created on the first call; every later call returns the same object.
        if(mbsConfig == null){
            mbsConfig = new MBSConfig();
        }
        return mbsConfig;
    }

    public void init(int loginType, String url, String orgCode,String deviceUniqueId){
        this.loginType = loginType;
        Apis.SERVER_SURL = url;
        this.deviceUniqueId = deviceUniqueId;
        this.orgCode = orgCode;
    }
    public void init(String url, String orgCode,String deviceUniqueId,String appkey,String secretkey){
        this.loginType = 5;
        Apis.SERVER_SURL = url;
        this.deviceUniqueId = deviceUniqueId;
        this.orgCode = orgCode;
        this.appkey = appkey;
        this.secretkey = secretkey;
    }

    public boolean isSecureHttpEnable() {
        return secureHttpEnable;
    }

    public void setSecureHttpEnable(boolean secureHttpEnable) {
        this.secureHttpEnable = secureHttpEnable;
    }

    public void setLogEnabled(boolean isDebug) {
        this.logEnabled = isDebug;
    }

    public boolean isLogEnabled() {
        return this.logEnabled;
    }
    public String getDeviceUniqueId() {
        return deviceUniqueId;
    }

    public void setDeviceUniqueId(String deviceUniqueId) {
        this.deviceUniqueId = deviceUniqueId;
    }
    public String getOrgCode() {
        return orgCode;
    }

    public void setOrgCode(String orgCode) {
        this.orgCode = orgCode;
    }

    public String getSandboxVersion() {
        return sandboxVersion;
    }

    public void setSandboxVersion(String sandboxVersion) {
        this.sandboxVersion = sandboxVersion;
    }
    public String getPkgName() {
        return pkgName;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public int getLoginType() {
        return loginType;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public String getAppkey() {
        return appkey;
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    public String getSecretkey() {
        return secretkey;
    }

    public void setSecretkey(String secretkey) {
        this.secretkey = secretkey;
    }

    public int getLanguage() {
        return language;
    }

    public void setLanguage(int language) {
        this.language = language;
    }

    public void setServerUrl(String serverUrl) { Apis.SERVER_SURL = serverUrl; }

    public String getServerUrl() { return Apis.SERVER_SURL; }

    public String getMdmType() {
        return mdmType;
    }

    public void setMdmType(String mdmType) {
        this.mdmType = mdmType;
    }

    public String getKeyword() { return keyword;}

    public void setKeyword(String keyword) { this.keyword = keyword; }

    public String getSmpublic_key() {
        return smpublic_key;
    }

    public void setSmpublic_key(String smpublic_key) {
        this.smpublic_key = smpublic_key;
    }

    public String getSecureHttpAesKey() {
        return secureHttpAesKey;
    }

    public void setSecureHttpAesKey(String secureHttpAesKey) {
        // Only a non-empty 32-character value enables secure HTTP and is split: characters 0 to 15
        // become httpAesKeyIV and characters 16 to 31 become httpAesKey. Any other value is still
        // stored below but leaves the flag, key and IV unchanged, so a previously set key stays in
        // place.
        if(StringUtils.areNotEmpty(secureHttpAesKey) && secureHttpAesKey.length() == 32){
            this.secureHttpEnable = true;
            httpAesKey = secureHttpAesKey.substring(16);
            httpAesKeyIV = secureHttpAesKey.substring(0,16);
        }
        this.secureHttpAesKey = secureHttpAesKey;
    }

}
