/*
 * Holds the process-wide server and login configuration as static state and pushes it into
 * MBSConfig, the VPN client and Apis. initWithExtras is the entry point. It settles the user
 * credentials, applies Bundle extras through the setters, and, if the config still fails
 * isConfigValid, fills the remaining fields from a JSON document returned by ZAssetsExportor. Each
 * setter persists its value in ConfigStore before comparing it. Because initPermServer reads
 * ConfigStore back before using JSON defaults, values set earlier win over the JSON. The throwing
 * getters and isConfigValid only give useful answers after initWithExtras has run, and APK change
 * detection sits alongside using cached timestamps.
 */
package com.gardatia.sandbox.sdk.daemon.mbs;

import android.os.Bundle;
import android.text.TextUtils;

import com.bytedance.covode.number.Covode;
import com.welnetra.net.sdk.MBSConfig;
import com.gardatia.portal.network.Apis;
import com.gardatia.sandbox.controller.mode.ZAssetsExportor;
import com.gardatia.sandbox.controller.utility.AppEnv;
import com.gardatia.sandbox.sdk.daemon.utils.AppUtils;
import com.gardatia.sandbox.sdk.daemon.utils.ConfigStore;
import com.gardatia.sandbox.sdk.daemon.utils.DebugLog;
import com.gardatia.sandbox.sdk.daemon.utils.DeviceInfo2;
import com.gardatia.sandboxsdk.publish.UUSandboxSdk;

import org.json.JSONObject;

public class ServerConfig {
    /**
     * Core connection settings. initPermServer prefers the ConfigStore copy of serverUrl over the
     * asset JSON, and changing a non-empty serverUrl or companyCode through its setter clears the
     * stored login while a default user is set.
     */
    private static String serverUrl;
    private static String companyCode;
    private static String defaultUser;
    private static String defaultPassword;

    private static String appId;
    /**
     * appType chooses the rule in isConfigValid: 1 and 2 each have their own check, and any other
     * value, including the initial 0, uses the company, user, server and version check.
     */
    private static int appType;
    private static long expireTime;

    /**
     * Both version strings are assigned only from the asset JSON, so until it has been read
     * isConfigValid fails for any appType other than 1 and 2.
     */
    static private String serverVer;
    static private String serverVersion;
    /**
     * Holds two entries once the JSON has an apps object: index 0 from doc and index 1 from pdf.
     * getAppUrl's bound of 2 relies on this length.
     */
    static private String[] appUrls;

    /**
     * Bit 0 marks safe mode and is read by isSafeMode. It comes from the JSON flags value or from
     * uu-svr-safe-mode equal to 1.
     */
    private static int flags;

    private static int dataClear;
    private static int loginType;
    private static int loginAccount;

    private static String appKey;
    private static String secretKey;

    /**
     * These are cached lazily and null means not yet read, so a null from ConfigStore is looked up
     * again on every call.
     */
    private static String oldDeviceId;
    private static String curApkTimeStamp;
    private static String lastApkTimeStamp;

    static {
        Covode.recordClassIndex(191654);
    }

    /**
     * Starts at 2, and only initWithExtras raises it to 3. Nothing here lowers it again, so level
     * 3 stays for the rest of the process.
     */
    static private int apiVersionLevel = 2;

    static private String secureHttpAesKey = "";
    static private String keyword = "";
    static private String sm2Key = "";

    /**
     * Returns the entry at index 0 or 1 only when it is non-empty and AppUtils.isAppInstalled
     * reports false for it. An out-of-range index, a missing apps object, an empty entry or an
     * installed match all give null.
     */
    public static String getAppUrl(int index) {
        if (index >= 0 && index < 2 && appUrls != null && !TextUtils.isEmpty(appUrls[index])) {
            if (!AppUtils.isAppInstalled(appUrls[index])) {
                return appUrls[index];
            }
        }
        return null;
    }

    /**
     * Applies overrides from extras through the public setters, which persist each value, and null
     * extras change nothing. Server, company code, app key, secret key and login type are skipped
     * when empty. The three secure keys are applied whenever their key is present, so an empty
     * value can clear them.
     */
    private static void updateConfig(Bundle extras) {
        if (AppEnv.isModeWrapper()) {
            DebugLog.log("ServerConfig init: updateConfig isModeWrapper");
        }
        if (extras != null) {

            String serverHost = extras.getString("perm_url", "");
            if (!TextUtils.isEmpty(serverHost)) {
                DebugLog.log("ServerConfig init updateConfig: update server: " + serverHost);
                setServerUrl(serverHost);
            }
            String companyCode = extras.getString("com_code", "");
            if (!TextUtils.isEmpty(companyCode)) {
                DebugLog.log("ServerConfig init updateConfig: update company code: " + companyCode);
                setCompanyCode(companyCode);
            }
            String appKey = extras.getString("app_key", "");
            if (!TextUtils.isEmpty(appKey)) {
                DebugLog.log("ServerConfig init updateConfig: update app key: " + appKey);
                setAppKey(appKey);
            }
            String secretKey = extras.getString("secret_key", "");
            if (!TextUtils.isEmpty(secretKey)) {
                DebugLog.log("ServerConfig init updateConfig: update secret key: ***");
                setSecretKey(secretKey);
            }
            String mbsLoginType = extras.getString("mbsLoginType", "");
            if (!TextUtils.isEmpty(mbsLoginType)) {
                DebugLog.log("updatePermServer: update mbsLoginType: " + mbsLoginType);
                setLoginType(mbsLoginType);
            }
            if (extras.containsKey("secureHttpAesKey")) {
                String strSecureHttpAesKey = extras.getString("secureHttpAesKey", "");
                DebugLog.log("ServerConfig init updateConfig: update secureHttpAesKey: ***");
                setSecureHttpAesKey(strSecureHttpAesKey);
            } else {
                DebugLog.log("ServerConfig init updateConfig: update secureHttpAesKey: !extras.containsKey");
            }
            if (extras.containsKey("secureHttpKeyword")) {
                String strkeyword = extras.getString("secureHttpKeyword", "");
                DebugLog.log("ServerConfig init updateConfig: update keyword: " + strkeyword);
                setKeyword(strkeyword);
            } else {
                DebugLog.log("ServerConfig init updateConfig: update keyword: !extras.containsKey");
            }
            // Goes straight into ConfigStore; no field in this class keeps the device unique id.
            String deviceUniqueId = extras.getString("device_unique_id", "");
            if (!TextUtils.isEmpty(deviceUniqueId)) {
                ConfigStore.setDeviceUniqueId(deviceUniqueId);
            }

            if (extras.containsKey("secureSm2Key")) {
                // Bundle.getString returns the null default when the key maps to null, so
                // setSm2Key may receive null here.
                String strSm2Key = extras.getString("secureSm2Key", null);
                DebugLog.log("ServerConfig init updateConfig: update sm2Key: " + (strSm2Key == null ? "is null" : strSm2Key));
                setSm2Key(strSm2Key);
            } else {
                DebugLog.log("ServerConfig init updateConfig: update sm2Key: !extras.containsKey");
            }
        }
    }

    /**
     * Persists first, so ConfigStore always holds the last value passed, then returns early if the
     * field already matches. On a change it updates the field, the version-check URL and
     * MBSConfig. Login info is cleared only when a non-empty URL is replaced while defaultUser is
     * set: null to A keeps the login, while A to B with a default user clears it.
     */
    public static void setServerUrl(String server) {
        ConfigStore.setPermUrl(server);
        if (TextUtils.equals(serverUrl, server)) {
            return;
        }
        boolean empty = TextUtils.isEmpty(serverUrl);
        serverUrl = server;

        ConfigStore.setItem("ctrlSvrUrlVerChk", serverUrl + "/gardatia/mos/app/rest/getNewVersion");
        MBSConfig.getInstance().setServerUrl(server);
        if (!empty && !TextUtils.isEmpty(defaultUser)) {
            DebugLog.log("updatePerm setServerHost:sServerHost与当前url不同 清除token");
            ConfigStore.clearLoginInfo();
        }
    }

    /**
     * Each value comes from ConfigStore first and from the JSON only when the stored copy is
     * empty, so extras already persisted by updateConfig take precedence. Fields are assigned
     * directly rather than through the setters, so MBSConfig is not updated and no login is
     * cleared here.
     */
    private static void initPermServer(JSONObject jsonServiceInfo) {
        DebugLog.log("ServerConfig init: initPermServer");
        companyCode = ConfigStore.getCompanyCode();
        if (TextUtils.isEmpty(companyCode)) {
            companyCode = jsonServiceInfo.optString("code");
        }
        serverUrl = ConfigStore.getPermUrl();
        if (TextUtils.isEmpty(serverUrl)) {
            serverUrl = jsonServiceInfo.optString("url");
        }
        appKey = ConfigStore.getAppKey();
        if (TextUtils.isEmpty(appKey)) {
            appKey = jsonServiceInfo.optString("uu-svr-appkey");
        }
        secretKey = ConfigStore.getSecretKey();
        if (TextUtils.isEmpty(secretKey)) {
            secretKey = jsonServiceInfo.optString("uu-svr-appscret");
        }
        // Login type precedence works in three steps. initWithExtras first sets mbs-login-type
        // (default 5), this line replaces it with uu-svr-logintype when present, and loadLoginType
        // then replaces it with a stored numeric value. For example, JSON 5, uu-svr-logintype 3
        // and stored "7" give 7.
        loginType = jsonServiceInfo.optInt("uu-svr-logintype", loginType);
        loadLoginType();

        secureHttpAesKey = ConfigStore.getSecureHttpAesKey();
        if (TextUtils.isEmpty(secureHttpAesKey)) {
            secureHttpAesKey = jsonServiceInfo.optString("uu-secure-http-aeskey");
        }

        keyword = ConfigStore.getSecureKeyword();
        if (TextUtils.isEmpty(keyword)) {
            keyword = jsonServiceInfo.optString("uu-svr-keyword");
        }

        sm2Key = ConfigStore.getSm2Key();
        if (TextUtils.isEmpty(sm2Key)) {
            sm2Key = jsonServiceInfo.optString("uu-svr-sm2key");
        }

    }

    public static boolean isApiVersion3() {
        return 3 == apiVersionLevel;
    }

    public static boolean init(String username, String password) {
        return initWithExtras(username, password, null);
    }

    /**
     * Returns true only when isConfigValid passes at the end, and in that case MBSConfig is
     * initialised with the current values. The local result flag instead records whether a new
     * user name was stored, and it gates the VPN credentials.
     */
    public static boolean initWithExtras(String username, String password, Bundle extras) {
        boolean result = false;
        // An empty user name reuses the stored credentials and leaves ConfigStore unchanged.
        if (TextUtils.isEmpty(username)) {
            defaultUser = ConfigStore.getUserName();
            defaultPassword = ConfigStore.getUserPassword();
        } else {
            defaultUser = username;
            defaultPassword = password;
            // A different user replaces the stored credentials entirely. The same user with a new
            // non-empty password only updates the password and clears the login info, so a fresh
            // login is needed.
            if (!TextUtils.equals(username, ConfigStore.getUserName())) {
                ConfigStore.clearUserCredentials();
                ConfigStore.setUserName(username);
                if (!TextUtils.isEmpty(username)) {
                    // the password falls back to the user name
                    if (TextUtils.isEmpty(password)) {
                        password = defaultUser;
                    }
                    defaultPassword = password;
                    ConfigStore.setUserPassword(password);
                    result = true;
                }
            } else if (!TextUtils.isEmpty(password) && !TextUtils.equals(
                    password, ConfigStore.getUserPassword())) {
                defaultPassword = password;
                ConfigStore.setUserPassword(password);
                ConfigStore.clearLoginInfo();
            }
        }
        // Runs before the validity check so that extras can make the config valid, or at least be
        // persisted for initPermServer to pick up.
        updateConfig(extras);
        // On the first call in a process appType is 0 and both version strings are null, so this
        // check fails and the asset JSON is always read.
        if (!isConfigValid()) {
            String json = new ZAssetsExportor().getJsonUdbServer();
            if (!TextUtils.isEmpty(json)) {
                try {
                    JSONObject jsonServiceInfo = new JSONObject(json);
                    serverVer = jsonServiceInfo.optString("ver");
                    serverVersion = jsonServiceInfo.optString("api-version");
                    if (!TextUtils.isEmpty(serverVersion)) {
                        // Any api-version beginning with 3 selects level 3: "3.1" does, while
                        // "2.5" leaves level 2.
                        if (serverVersion.startsWith("3")) {
                            apiVersionLevel = 3;
                        }
                    }

                    appId = jsonServiceInfo.optString("appid");
                    appType = jsonServiceInfo.optInt("app-type");
                    expireTime = jsonServiceInfo.optLong("expire-time");
                    JSONObject appsInfo = jsonServiceInfo.optJSONObject("apps");
                    if (appsInfo != null) {
                        appUrls = new String[2];
                        appUrls[0] = appsInfo.optString("doc");
                        appUrls[1] = appsInfo.optString("pdf");
                        if (DebugLog.isEnabled()) {
                            DebugLog.log("ServerConfig init, app config: " +
                                    DebugLog.nullToString(appUrls[0]) + ", " +
                                    appUrls[1]);
                        }
                    }
                    // The JSON default user applies only when neither the argument nor ConfigStore
                    // supplied one.
                    if (TextUtils.isEmpty(defaultUser)) {
                        defaultUser = jsonServiceInfo.optString("uu-svr-defuser");
                    }

                    // These are reset from the JSON on every load, overwriting earlier values. The
                    // login type is corrected again inside initPermServer.
                    flags = jsonServiceInfo.optInt("flags", 0);
                    loginType = jsonServiceInfo.optInt("mbs-login-type", 5);
                    loginAccount = jsonServiceInfo.optInt("mbs-login-account", 0);
                    dataClear = jsonServiceInfo.optInt("uu-data-clear", 0);

                    // Must follow the assignments above, because it reads the loginType just set
                    // as its fallback.
                    initPermServer(jsonServiceInfo);

                    // Repeated here because initPermServer assigns serverUrl without going through
                    // setServerUrl.
                    ConfigStore.setItem("ctrlSvrUrlVerChk", serverUrl + "/gardatia/mos/app/rest/getNewVersion");

                    if (!isApiVersion3()) {
                        UUSandboxSdk.Vpn.setClientCfg(new String[]{companyCode, "1"}, 2);
                    }

                    // ORs bit 0 into flags, so safe mode is on if either the flags value or this
                    // key sets it.
                    if (1 == jsonServiceInfo.optInt("uu-svr-safe-mode", 0)) {
                        DebugLog.log("ServerConfig init: uu-svr-safe-mode is true");
                        flags |= 1;
                    }
                } catch (Throwable e) {
                    DebugLog.logError(e);
                }
            }
        }
        // Called on every init, even when serverUrl is still null.
        Apis.setBaseUrl(serverUrl);
        if (result && !isApiVersion3()) {
            // password is the argument as adjusted above, so an empty password is sent as the user
            // name. This runs only when a new user name was stored.
            UUSandboxSdk.Vpn.setVpnConfig(defaultUser, password, "gateway");
        }
        DebugLog.log("ServerConfig init:" + companyCode + ", " + serverUrl + ", " + defaultUser + ", " +
                appId + ", " + appType + ", " + expireTime + ", " + appKey + ", " +
                "***" + ", " + String.format("0x%x", flags) + ", " + loginType + ", " + loginAccount + ", "
                + "***" + ", " + keyword + "," + sm2Key);

        // An invalid config returns false and leaves MBSConfig untouched. A valid one also
        // receives the device id from DeviceInfo2 and the three secure keys.
        if (isConfigValid()) {
            MBSConfig.getInstance().init(serverUrl, companyCode, DeviceInfo2.getDeviceId(), appKey, secretKey);
            MBSConfig.getInstance().setLoginType(loginType);
            MBSConfig.getInstance().setSecureHttpAesKey(secureHttpAesKey);
            MBSConfig.getInstance().setKeyword(keyword);
            MBSConfig.getInstance().setSmpublic_key(sm2Key);
            return true;
        }
        return false;
    }

    /**
     * Follows the same persist-then-compare rule as setServerUrl. On a real change it also
     * refreshes the VPN client config for API levels below 3.
     */
    public static void setCompanyCode(String code) {
        ConfigStore.setCompanyCode(code);
        if (TextUtils.equals(companyCode, code)) {
            return;
        }
        boolean empty = TextUtils.isEmpty(companyCode);
        companyCode = code;
        MBSConfig.getInstance().setOrgCode(companyCode);

        // Below level 3 the VPN client is reconfigured with the new code, in the same form
        // initWithExtras uses.
        if (!isApiVersion3()) {
            UUSandboxSdk.Vpn.setClientCfg(new String[]{companyCode, "1"}, 2);
        }
        if (!empty && !TextUtils.isEmpty(defaultUser)) {
            DebugLog.log("updatePerm setCompanyCode:sCompanyCode与当前companyCode不同 清除token");
            ConfigStore.clearLoginInfo();
        }
    }

    /**
     * Type 1 needs a server URL and app id, and type 2 needs only a positive expire time. Any
     * other type needs a company code, server URL, both version strings, and either a default user
     * or a stored login. For example, type 2 with expireTime 1 is valid even with no server URL.
     */
    public static boolean isConfigValid() {
        if (isAppTypeOne()) {
            if (TextUtils.isEmpty(serverUrl) || TextUtils.isEmpty(appId))
                return false;
        } else if (isAppTypeTwo()) {
            if (expireTime <= 0)
                return false;
        } else if (TextUtils.isEmpty(companyCode) || (TextUtils.isEmpty(defaultUser) && !ConfigStore.isLoggedIn())
                || TextUtils.isEmpty(serverUrl)
                || TextUtils.isEmpty(serverVersion) || TextUtils.isEmpty(serverVer)) {
            return false;
        }
        return true;
    }

    /**
     * Uses the same persist-then-compare rule as setServerUrl: a real change goes to MBSConfig and
     * clears the stored login under the same conditions.
     */
    public static void setAppKey(String key) {
        ConfigStore.setAppKey(key);
        if (TextUtils.equals(appKey, key)) {
            return;
        }
        boolean empty = TextUtils.isEmpty(appKey);
        appKey = key;
        MBSConfig.getInstance().setAppkey(key);
        if (!empty && !TextUtils.isEmpty(defaultUser)) {
            DebugLog.log("updatePerm setAppKey:sMbsAppKey与当前appKey不同 清除token");
            ConfigStore.clearLoginInfo();
        }
    }

    public static boolean isAppTypeOne() {
        return appType == 1;
    }

    /**
     * Same rule as setAppKey, applied to the secret key.
     */
    public static void setSecretKey(String key) {
        ConfigStore.setSecretKey(key);
        if (TextUtils.equals(secretKey, key)) {
            return;
        }
        boolean empty = TextUtils.isEmpty(secretKey);
        secretKey = key;
        MBSConfig.getInstance().setSecretkey(key);
        if (!empty && !TextUtils.isEmpty(defaultUser)) {
            DebugLog.log("updatePerm setSecretKey:sMbsSecretKey与当前secretKey不同 清除token");
            ConfigStore.clearLoginInfo();
        }
    }

    public static boolean isAppTypeTwo() {
        return appType == 2;
    }

    /**
     * Applies only numeric strings. Unparsable text is logged and ignored, and "-1" is ignored too
     * because -1 is the failure marker. On success the raw string is persisted, so loadLoginType
     * reads the same value back.
     */
    public static void setLoginType(String loginType2) {
        int type = -1;
        try {
            type = Integer.parseInt(loginType2);
        } catch (Throwable e) {
            DebugLog.logError(e);
        }
        if (type == -1)
            return;
        loginType = type;
        ConfigStore.setMbsLoginType(loginType2);
        MBSConfig.getInstance().setLoginType(loginType);
    }

    public static boolean isSafeMode() {
        return (flags & 1) != 0;
    }

    /**
     * Throws a checked Exception rather than returning an empty code, so callers must handle the
     * unconfigured case.
     */
    public static String getCompanyCode() throws Exception {
        if (TextUtils.isEmpty(companyCode)) {
            throw new Exception("company code is empty!");
        }
        return companyCode;
    }

    /**
     * Persisted like the other setters, but a change here never clears the login info.
     */
    public static void setSecureHttpAesKey(String key) {
        ConfigStore.setSecureHttpAesKey(key);
        if (TextUtils.equals(secureHttpAesKey, key)) {
            return;
        }
        secureHttpAesKey = key;
        MBSConfig.getInstance().setSecureHttpAesKey(key);
    }

    /**
     * Throws when no JSON has supplied appid yet.
     */
    public static String getAppId() throws Exception {
        if (TextUtils.isEmpty(appId)) {
            throw new Exception("app id is empty!");
        }
        return appId;
    }

    /**
     * Same persist-then-compare rule as setSecureHttpAesKey, without clearing the login.
     */
    public static void setKeyword(String key) {
        ConfigStore.setSecureKeyword(key);
        if (TextUtils.equals(keyword, key)) {
            return;
        }
        keyword = key;
        MBSConfig.getInstance().setKeyword(key);
    }

    /**
     * Throws while serverUrl is null or empty, for example before any init.
     */
    public static String getServerHost() throws Exception {
        if (TextUtils.isEmpty(serverUrl)) {
            throw new Exception("server host is empty!");
        }
        return serverUrl;
    }

    /**
     * May store null when the extras mapped the key to null.
     */
    public static void setSm2Key(String key) {
        ConfigStore.setSm2Key(key);
        if (TextUtils.equals(sm2Key, key)) {
            return;
        }
        sm2Key = key;
        MBSConfig.getInstance().setSmpublic_key(key);
    }

    /**
     * Overrides loginType with the stored value when it parses to something other than -1. An
     * empty, unparsable or -1 value leaves the field alone, and MBSConfig is not updated here.
     */
    public static void loadLoginType() {
        String strLoginType = ConfigStore.getMbsLoginType();
        if (TextUtils.isEmpty(strLoginType))
            return;
        int type = -1;
        try {
            type = Integer.parseInt(strLoginType);
        } catch (Throwable e) {
            DebugLog.logError(e);
        }
        if (type == -1)
            return;
        if (loginType != type) {
            loginType = type;
        }
    }

    /**
     * Updates both the cache and ConfigStore, so getOldDeviceId returns the new value without
     * reloading.
     */
    public static void setOldDeviceId(String oldId) {
        DebugLog.log("-did changed  setOldDeviceId:" + oldId);
        oldDeviceId = oldId;
        ConfigStore.setOldDeviceUniqueId(oldId);
    }

    public static String getDefaultUser() {
        return defaultUser;
    }

    public static String getDefaultPassword() {
        return defaultPassword;
    }

    /**
     * Set only from the JSON api-version, so this throws until the asset has been read.
     */
    public static String getServerVersion() throws Exception {
        if (TextUtils.isEmpty(serverVersion)) {
            throw new Exception("server version is empty!");
        }
        return serverVersion;
    }

    /**
     * Only app type 2 has an expiry. expireTime is compared with System.currentTimeMillis, so it
     * is read as epoch milliseconds, and every other type is always valid.
     */
    public static boolean isLicenseValid() {
        if (!isAppTypeTwo()) {
            return true;
        }
        if (System.currentTimeMillis() > expireTime) {
            return false;
        }
        return true;
    }

    /**
     * Tests bit 0 of mbs-login-account from the JSON; the default of 0 gives false.
     */
    public static boolean isMbsLoginAccount() {
        return (loginAccount & 1) != 0;
    }

    public static String getOldDeviceId() {
        if (oldDeviceId == null) {
            oldDeviceId = ConfigStore.getOldDeviceUniqueId();
        }
        DebugLog.log("-did changed  getOldDeviceId:" + oldDeviceId);
        return oldDeviceId;
    }

    /**
     * Computed once per process from AppEnv.getClientSourceDirModifyTime and then cached, so a
     * change during the process is not seen.
     */
    public static String getCurApkTimeStamp() {
        if (curApkTimeStamp == null) {
            curApkTimeStamp = String.valueOf(AppEnv.getClientSourceDirModifyTime());
        }
        DebugLog.log("-checkApkUpdate curApkTimeStamp:" + curApkTimeStamp);
        return curApkTimeStamp;
    }

    public static String getLastApkTimeStamp() {
        if (lastApkTimeStamp == null) {
            lastApkTimeStamp = ConfigStore.getApkTimeStamp();
        }
        DebugLog.log("-checkApkUpdate lastApkTimeStamp:" + lastApkTimeStamp);
        return lastApkTimeStamp;
    }

    /**
     * Marks the current timestamp as seen. After this, isApkUpdated returns false until a later
     * process reads a different modify time.
     */
    public static void updateLastApkTimeStamp() {
        lastApkTimeStamp = getCurApkTimeStamp();
        DebugLog.log("-checkApkUpdate success updateLastApkTimeStamp: " + lastApkTimeStamp);
        ConfigStore.setApkTimeStamp(lastApkTimeStamp);
    }

    /**
     * True when no stamp was ever stored or the stored one differs from the current one. For
     * example, an empty store gives true, and after updateLastApkTimeStamp both match and it gives
     * false.
     */
    public static boolean isApkUpdated() {
        if (TextUtils.isEmpty(getLastApkTimeStamp()) || !TextUtils.equals(getLastApkTimeStamp(), getCurApkTimeStamp())) {
            DebugLog.log("-checkApkUpdate isApkUpdated true");
            return true;
        }
        DebugLog.log("-checkApkUpdate isApkUpdated false");
        return false;
    }

    /**
     * Pushes the core values to MBSConfig again without checking isConfigValid. The secure HTTP
     * key, keyword and SM2 key are not sent, so MBSConfig keeps whatever values it already had for
     * them.
     */
    public static void initConfig() {
        if (DebugLog.isEnabled()) {
            DebugLog.log("initConfig---ServerConfig:" + companyCode + ", " + serverUrl + ", " + defaultUser + ", " +
                    appId + ", " + appType + ", " + expireTime + ", " + appKey + ", " +
                    "***" + ", " + String.format("0x%x", flags) + ", " + loginType + ", " + loginAccount);
        }
        MBSConfig.getInstance().init(serverUrl, companyCode, DeviceInfo2.getDeviceId(), appKey, secretKey);
        MBSConfig.getInstance().setLoginType(loginType);
    }
}
