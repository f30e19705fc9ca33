/*
 * Holds the device-wide sandbox settings: credentials, encryption key and mode, protector flags,
 * watermark text, a VPN white list and the parsed client config. Some settings arrive as string
 * codes that their setters turn into transient booleans: config "1" disables the sandbox, while
 * URL logging and URL blocking are on only for "0". The strings protector, protectAction and
 * logFlags are parsed to ints on every read and fall back to 0. Both constructors go through the
 * setters, so each code string and its boolean start out in step.
 */
package com.gardatia.emm.uunetprotocol.entity;

import com.android.sandbox.controller.file.CommonUtils;
import com.bytedance.covode.number.Covode;
import com.gardatia.emm.uunetprotocol.base.ClientCfg;

import java.util.List;

public class SandboxConfigEntity {
    public volatile Long id;
    public volatile String config;
    /**
     * Set in setConfig; true unless config is exactly "1".
     */
    private transient volatile boolean isEnabled;
    public volatile String encryptKey;
    public volatile String userName;
    public volatile String password;
    public volatile String encryptMode;
    public volatile String keyworkToken;
    /**
     * Set in setUrlLoggable; true only when the string is exactly "0".
     */
    private transient volatile boolean isUrlLoggable;
    public volatile String strLogEnable;
    /**
     * Set in setUrlBlockable; true only when the string is exactly "0".
     */
    private transient volatile boolean isUrlBlockable;
    public volatile String strUrlBlockable;
    public volatile String protector;
    public volatile String protectAction;
    public volatile String logFlags;
    public volatile String upnUserName;
    public volatile String upnPassword;
    public volatile String clientId;
    public volatile String usage;
    public volatile String watermarkText;
    public volatile String watermarkName;
    public volatile String watermarkUserGroup;
    public volatile String watermarkPhoneNumber;
    public volatile List<String> strVpnWhiteList;
    public volatile ClientCfg configData;

    public volatile String loginName;
    public volatile String orgCode;
    public volatile String dataProtect;

    static {
        Covode.recordClassIndex(190451);
    }

    /**
     * Defaults: config "0" leaves the sandbox enabled, usage is "0", and log code "1" leaves URL
     * logging off, while URL blocking stays false with a null code string.
     */
    public SandboxConfigEntity() {
        setConfig("0");
        setAppsUsage("0");
        setUrlLoggable("1");
    }


    public SandboxConfigEntity(Long id, String config, String encryptKey, String userName, String password, String encryptMode, String keyworkToken, String blockLog
            , String blockUrl, String protector, String protectAction, String logFlags, String upnUserName, String upnPassword, String clientId, String usage
            , String watermarkText,String watermarkName,String watermarkUserGroup,String watermarkPhoneNumber, String whiteList, byte[] configBytes,String loginName,String orgCode,String dataProtect) {
        this.id = id;
        this.encryptKey = encryptKey;
        this.userName = userName;
        this.password = password;
        this.encryptMode = encryptMode;
        this.keyworkToken = keyworkToken;

        // Goes through the setters so isEnabled, isUrlLoggable and isUrlBlockable match their
        // strings; assigning the public string fields directly would skip this.
        this.setConfig(config);
        setUrlLoggable(blockLog);
        setUrlBlockable(blockUrl);
        this.protector = protector;
        this.protectAction = protectAction;
        this.logFlags = logFlags;
        this.upnUserName = upnUserName;
        this.upnPassword = upnPassword;
        this.clientId = clientId;
        this.setAppsUsage(usage);
        this.watermarkText = watermarkText;
        this.watermarkName = watermarkName;
        this.watermarkUserGroup = watermarkUserGroup;
        this.watermarkPhoneNumber = watermarkPhoneNumber;

        // The white list arrives as one string and CommonUtils splits it into a list.
        this.strVpnWhiteList = CommonUtils.splitToList(whiteList);

        // configBytes is decoded into a ClientCfg by ClientCfg.getEntry.
        this.configData = ClientCfg.getEntry(configBytes);
        this.loginName = loginName;
        this.orgCode = orgCode;
        this.dataProtect = dataProtect;
    }

    public String getAppUsage() {
        return usage;
    }

    /**
     * Parses protectAction as a decimal int, e.g. "6" gives 6; null, a non-number such as "abc",
     * or a value too large for an int gives 0 after printing the stack trace, so 0 also stands for
     * "no flags".
     */
    public int getProtectorActionFlags() {
        if (protectAction == null) {
            return 0;
        }
        try {
            return Integer.valueOf(protectAction);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Same parsing and fallback to 0 as getProtectorActionFlags, applied to protector.
     */
    public int getProtectorEnvFlags() {
        if (protector == null) {
            return 0;
        }
        try {
            return Integer.valueOf(protector);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Same parsing and fallback to 0, applied to logFlags.
     */
    public int getProtectorLoggerFlags() {
        if (logFlags == null) {
            return 0;
        }
        try {
            return Integer.valueOf(logFlags);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return 0;
    }

    public String getUpnPassword() {
        return upnPassword;
    }

    public String getUpnUserName() {
        return upnUserName;
    }

    public boolean isEnabled() {
        return isEnabled;
    }

    public boolean isUrlBlockable() {
        return isUrlBlockable;
    }

    public boolean isUrlLoggable() {
        return isUrlLoggable;
    }

    public void setAppsUsage(String usage) {
        this.usage = usage;
    }

    public void setConfig(String config) {
        this.config = config;
        // The sense is inverted: "1" disables, while "0", null or any other value enables.
        this.isEnabled = !"1".equals(config);
    }

    /**
     * Returns true only when the boolean flips: on a fresh default entity, setUrlBlockable("0")
     * returns true, and a second "0" returns false.
     */
    public boolean setUrlBlockable(String blockUrl) {
        this.strUrlBlockable = blockUrl;
        boolean oldUrlBlockable = isUrlBlockable;
        this.isUrlBlockable = "0".equals(blockUrl);
        return this.isUrlBlockable != oldUrlBlockable;
    }

    /**
     * Reports changes the same way: a default entity starts with URL logging off, so
     * setUrlLoggable("0") returns true and setUrlLoggable("1") afterwards returns true again.
     */
    public boolean setUrlLoggable(String urlLoggable) {
        this.strLogEnable = urlLoggable;
        // The old value is read before it is overwritten so the return value can report a change.
        boolean oldUrlLoggable = isUrlLoggable();
        this.isUrlLoggable = "0".equals(urlLoggable);
        return this.isUrlLoggable != oldUrlLoggable;
    }
}
