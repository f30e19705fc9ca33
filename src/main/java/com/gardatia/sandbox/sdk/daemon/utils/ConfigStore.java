/*
 * Typed getters and setters over the sandbox's global key-value config. All access goes through
 * getItem, setItem and removeItem, which wrap UUSandboxSdk.Config and log and swallow every error.
 * Values are strings: numbers and timestamps are stored as decimal text and parsed on read, with a
 * failed parse giving a fallback. App names and user credentials pass through TokenCodec on both
 * write and read. Several checks compare a stored millisecond timestamp with the current time to
 * decide whether login, pay-status refresh or a usage upload is due. The upload interval is cached
 * in a static field, seeded from config on first use and updated by setSelfUploadFrequency.
 */
package com.gardatia.sandbox.sdk.daemon.utils;

import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.android.sandbox.controller.utility.EnvApp;
import com.bytedance.covode.number.Covode;
import com.welnetra.net.sdk.MBSConfig;
import com.welnetra.net.sdk.MBSRequest;
import com.gardatia.sandbox.controller.utility.AppEnv;
import com.gardatia.sandbox.sdk.daemon.control.PackageManagerHook;
import com.gardatia.sandboxsdk.publish.UUSandboxSdk;

import java.util.HashMap;
import java.util.Map;

public final class ConfigStore {

    static {
        Covode.recordClassIndex(191699);
    }

    /**
     * 获取保存的token
     */
    public static String getToken() {
        return getItem("token");
    }

    public static String getTokenLast() {
        return getItem("token_last");
    }

    public static void setToken(String token) {
        // Both keys are written, but clearLoginInfo removes only "token", so "token_last" keeps
        // the last value after logout.
        setItem("token", token);
        setItem("token_last", token);
    }

    public static String getServerUid() {
        return getItem("ctrlSvrUid");
    }

    public static String getServerUidLast() {
        return getItem("ctrlSvrUid_last");
    }

    public static void setServerUid(String serverUid) {
        // Same pairing as setToken: "ctrlSvrUid_last" survives clearLoginInfo.
        setItem("ctrlSvrUid", serverUid);
        setItem("ctrlSvrUid_last", serverUid);
    }

    public static String getCompanyCode() {
        return getItem("ctrlSvrCompanyCode");
    }

    public static void setCompanyCode(String code) {
        setItem("ctrlSvrCompanyCode", code);
    }

    public static String getAppKey() {
        return getItem("ctrlSvrAppKey");
    }

    public static void setAppKey(String appKey) {
        setItem("ctrlSvrAppKey", appKey);
    }

    public static String getSecretKey() {
        return getItem("ctrlSvrSecretKey");
    }

    public static void setSecretKey(String secretKey) {
        setItem("ctrlSvrSecretKey", secretKey);
    }

    public static String getAppDownloadUrl() {
        return getItem("ctrlSvrUrlAppDld");
    }

    public static void setAppDownloadUrl(String url) {
        setItem("ctrlSvrUrlAppDld", url);
    }

    public static String getPermUrl() {
        return getItem("ctrlSvrUrlPerm");
    }

    public static void setPermUrl(String permUrl) {
        setItem("ctrlSvrUrlPerm", permUrl);
    }

    /* * MBS相关功能在这里 */

    /**
     * 获取MBS登录类型
     */
    public static String getMbsLoginType() {
        return getItem("ctrlMbsLoginType");
    }

    /**
     * 设置MBS登录类型
     */
    public static void setMbsLoginType(String loginType) {
        setItem("ctrlMbsLoginType", loginType);
    }

    /**
     * MBS旧设备唯一标识
     */
    public static String getOldDeviceUniqueId() {
        return getItem("ctrlOldDeviceUniqueId");
    }

    /**
     * 设置MBS旧设备唯一标识
     */
    public static void setOldDeviceUniqueId(String oldDeviceUniqueId) {
        setItem("ctrlOldDeviceUniqueId", oldDeviceUniqueId);
    }

    /**
     * 是否登录
     */
    public static boolean isLoggedIn() {
        try {
            String token = ConfigStore.getToken();
            String uid = ConfigStore.getServerUid();
            // getItem returns "" for a missing key, so a missing token or uid makes this false.
            if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(uid)) {
                return true;
            }
            return false;
        } catch (Throwable e) {
            DebugLog.logError(e);
        }
        return false;
    }

    /**
     * 判断是否需要重新登录
     */
    public static boolean isLoginOutDate() {
        try {
            String lastLoginTime = ConfigStore.getLastLoginTime();
            // No stored time counts as expired, so the first run always asks for a login.
            if (TextUtils.isEmpty(lastLoginTime)) {
                return true;
            }
            // A non-numeric stored value throws here and is caught below, which returns false,
            // meaning not expired.
            long lastLoginTimeLong = Long.valueOf(lastLoginTime);
            long now = System.currentTimeMillis();
            long dValue = now - lastLoginTimeLong;
            // 大于4个小时，重新登录
            long maxInterval = 1000 * 60 * 60 * 4;
            DebugLog.log("isLoginOutDate: " + lastLoginTime + ", " + dValue);
            // Four hours is 14,400,000 ms; a login stored five hours ago gives 18,000,000 and
            // returns true, while a stored time in the future gives a negative difference and
            // false.
            return dValue >= maxInterval;
        } catch (Throwable e) {
            DebugLog.logError(e);
        }
        return false;
    }

    /**
     * 获取上次登录时间
     */
    public static String getLastLoginTime() {
        return getItem("selfCtrlLastLoginTime");
    }

    /**
     * 设置登录时间
     */
    public static void setLastLoginTime(String time) {
        setItem("selfCtrlLastLoginTime", time);
    }

    public static String getDeviceUniqueId() {
        return getItem("ctrlDeviceUniqueId");
    }

    public static void setDeviceUniqueId(String id) {
        setItem("ctrlDeviceUniqueId", id);
    }

    /**
     * 上传使用率的间隔: 毫秒
     */
    private static long uploadFrequencyMs = -1;

    /**
     * A positive minute count always wins, so 30 gives 1,800,000 ms. Zero or a negative count
     * keeps the current value, or sets the 900,000 ms default while the field is still -1.
     */
    private static void applyUploadFrequency(int frequencyMin) {
        if (frequencyMin > 0) {
            uploadFrequencyMs = 1000L * 60 * frequencyMin;
            return;
        }
        // 已经有值了, 跳过
        if (uploadFrequencyMs != -1) {
            return;
        }
        // 默认15分钟
        uploadFrequencyMs = 1000 * 60 * 15;
    }

    private static void initUploadFrequency() {
        // The config is read only while the field holds the -1 sentinel, so after the first use or
        // a setSelfUploadFrequency call this is skipped.
        if (uploadFrequencyMs != -1) {
            return;
        }
        int frequencyMin = -1;
        String frequencyStr = getUploadFrequency();
        if (!TextUtils.isEmpty(frequencyStr)) {
            try {
                // An unparsable string leaves frequencyMin at -1, which leads to the default
                // interval.
                frequencyMin = Integer.parseInt(frequencyStr);
            } catch (Throwable e) {
                DebugLog.logError(e);
            }
            applyUploadFrequency(frequencyMin);
        } else {
            applyUploadFrequency(-1);
        }
    }

    public static void setSelfUploadFrequency(int frequency) {
        // The raw value is stored even when it is not positive, but applyUploadFrequency ignores
        // it in memory, so storing 0 leaves the current interval unchanged.
        setItem("selfCtrlUploadFrequency", String.valueOf(frequency));
        applyUploadFrequency(frequency);
    }

    public static String getUploadFrequency() {
        return getItem("selfCtrlUploadFrequency");
    }

    /**
     * 设置上传应用使用率时间
     */
    public static void setLastUploadAppUsageTime(String time) {
        setItem("selfCtrlLastUploadAppUsageTime", time);
    }

    /**
     * 获取上传应用使用率时间
     */
    public static String getLastUploadAppUsageTime() {
        return getItem("selfCtrlLastUploadAppUsageTime");
    }

    /**
     * 判断是否需要上传使用率
     */
    public static boolean isUploadAppUsageOutDate() {
        try {
            String lastUploadTime = ConfigStore.getLastUploadAppUsageTime();
            if (TextUtils.isEmpty(lastUploadTime)) {
                // Never uploaded counts as due.
                return true;
            }
            long lastUploadTimeLong = Long.valueOf(lastUploadTime);
            long now = System.currentTimeMillis();
            long dValue = now - lastUploadTimeLong;
            // Ensures the interval is set before the comparison, so the -1 sentinel is never
            // compared. With the 900,000 ms default, an upload 20 minutes ago gives 1,200,000 and
            // returns true.
            initUploadFrequency();
            DebugLog.log("isUploadAppUsageOutDate: " + lastUploadTime + ", " + dValue + ",frequency:" + uploadFrequencyMs);
            return dValue >= uploadFrequencyMs;
        } catch (Throwable e) {
            DebugLog.logError(e);
        }
        return false;
    }

    /**
     * 判断是否是非付费用户
     */
    public static boolean isNonPayUser() {
        // True only when EnvApp.c() holds and the stored value is exactly "false"; a missing or
        // empty value counts as paying.
        return EnvApp.c()
                && TextUtils.equals(ConfigStore.getItem("isPayUser"), "false");
    }

    /**
     * 设置是否是付费用户
     */
    public static void setPayUser(String isPayUser) {
        setItem("isPayUser", isPayUser);
    }

    /**
     * 获取上次获取付费用户时间
     */
    public static String getLastGetPayUserTime() {
        return getItem("selfCtrlLastGetPayUserTime");
    }

    /**
     * 设置获取付费用户时间
     */
    public static void setLastGetPayUserTime(String time) {
        setItem("selfCtrlLastGetPayUserTime", time);
    }

    /**
     * 判断是否需要重新获取付费用户时间
     */
    public static boolean isPayUserOutDate() {
        try {
            String lastGetPayUserTime = ConfigStore.getLastGetPayUserTime();
            if (TextUtils.isEmpty(lastGetPayUserTime)) {
                return true;
            }
            long lastGetPayUserTimeLong = Long.valueOf(lastGetPayUserTime);
            long now = System.currentTimeMillis();
            long dValue = now - lastGetPayUserTimeLong;
            // 大于 4 小时，重新获取
            long maxInterval = 1000 * 60 * 60 * 4;
            DebugLog.log("isPayUserOutDate: " + lastGetPayUserTimeLong + ", " + dValue);
            // Uses the same four-hour window as isLoginOutDate; a missing time returns true and an
            // unparsable one returns false.
            return dValue >= maxInterval;
        } catch (Throwable e) {
            DebugLog.logError(e);
        }
        return false;
    }

    /**
     * 获取apktimestamp
     */
    public static String getApkTimeStamp() {
        return getItem("selfCtrlApkTimeStamp");
    }

    /**
     * 设置apktimestamp
     */
    public static void setApkTimeStamp(String time) {
        setItem("selfCtrlApkTimeStamp", time);
    }

    /**
     * 保存logger策略的起始时间
     */
    public static void setLoggerStartTime(long startTime) {
        setItem("loggerStartTime", String.valueOf(startTime));
    }

    /**
     * 获取logger策略的起始时间
     */
    public static long getLoggerStartTime() {
        try {
            // A missing key gives "", which makes parseLong throw, so the result is 0; the other
            // logger getters below behave the same way.
            return Long.parseLong(ConfigStore.getItem("loggerStartTime"));
        } catch (Throwable e) {
            return 0l;
        }
    }

    /**
     * 保存logger策略的时间间隔
     */
    public static void setLoggerTimeGap(int timeGap) {
        setItem("loggerTimeGap", String.valueOf(timeGap));
    }

    /**
     * 获取logger策略的时间间隔
     */
    public static int getLoggerTimeGap() {
        try {
            return Integer.parseInt(ConfigStore.getItem("loggerTimeGap"));
        } catch (Throwable e) {
            return 0;
        }
    }

    /**
     * 保存logger策略的有效时间长度
     */
    public static void setLoggerTimeLen(int timeLen) {
        setItem("loggerTimeLen", String.valueOf(timeLen));
    }

    /**
     * 获取logger策略的有效时间长度
     */
    public static int getLoggerTimeLen() {
        try {
            return Integer.parseInt(ConfigStore.getItem("loggerTimeLen"));
        } catch (Throwable e) {
            return 0;
        }
    }

    /**
     * 保存logger策略的策略id
     */
    public static void setLoggerPolicyId(long policyId) {
        setItem("loggerPolicyId", String.valueOf(policyId));
    }

    /**
     * 获取logger策略的策略id
     */
    public static long getLoggerPolicyId() {
        try {
            return Long.parseLong(ConfigStore.getItem("loggerPolicyId"));
        } catch (Throwable e) {
            return 0l;
        }
    }

    public static String getItem(String key) {
        // Callers never get null: a null from the SDK or any exception both yield "".
        String value = "";
        try {
            value = UUSandboxSdk.Config.pullGlobal(key);
            // Only the key is logged, never the value.
            DebugLog.log("getItem: " + key);
            if (value == null) {
                value = "";
            }
            return value;
        } catch (Throwable e) {
            DebugLog.logError(e);
        }
        return "";
    }

    /**
     * Failures are logged and dropped, so callers cannot tell when a write did not happen.
     */
    public static void setItem(String key, String value) {
        try {
            DebugLog.log("setItem: " + key);
            UUSandboxSdk.Config.pushGlobal(key, value);
        } catch (Throwable e) {
            DebugLog.logError(e);
        }
    }

    private static void removeItem(String key) {
        try {
            DebugLog.log("removeItem: " + key);
            UUSandboxSdk.Config.removeGlobal(key);
        } catch (Throwable e) {
            DebugLog.logError(e);
        }
    }

    public static void setAppName(String packageName, String appName) {
        // Stored encoded; getAppName decodes it on read.
        setItem(packageName + "_app_name", TokenCodec.encode(appName));
    }

    public static String getAppName(String packageName) {
        String an = getItem(packageName + "_app_name");
        an = TokenCodec.decode(an);

        // When nothing is cached, the label is loaded from the package manager and stored encoded
        // for later calls.
        if (TextUtils.isEmpty(an)) {
            try {
                // The host's own package returns null rather than "", which getAppInfos logs as
                // "null".
                if (TextUtils.equals(AppEnv.getPackageName(), packageName)) {
                    return null;
                }
                PackageInfo packageInfo = AppUtils.getPackageInfo2(packageName, 0);
                if (packageInfo != null) {
                    // Only a non-empty label is cached, so a package whose label cannot be read is
                    // looked up again on each call.
                    an = packageInfo.applicationInfo.loadLabel(PackageManagerHook.getInstance().getPackageManager2()).toString();
                    if (!TextUtils.isEmpty(an)) {
                        setAppName(packageName, an);
                    }
                }
            } catch (Throwable e) {
                DebugLog.logError(e);
            }
        }
        return an;
    }

    /**
     * 保存MBS账号信息
     */
    public static void saveMbsLoginInfo(long uid, String token) {
        // The URLs come from MBSRequest and the identity fields from the MBSConfig singleton at
        // the moment of saving; the download URL is built for the literal file id given here.
        setItem("mbsSvrNewVerUrl", MBSRequest.getAppChangeUrl());
        setItem("mbsSvrFileDldUrl", MBSRequest.getDownloadUrlByFileid("-uufid-"));
        setItem("mbsUid", "" + uid);
        setItem("mbsToken", token);
        setItem("mbsSecurityId", MBSConfig.getInstance().getDeviceUniqueId());
        setItem("mbsOrgCode", MBSConfig.getInstance().getOrgCode());
        setItem("mbsSm2Key", MBSConfig.getInstance().getSmpublic_key());
        // "true" when MBSConfig holds a non-empty SM2 public key, otherwise "false".
        setItem("mbsSm2KeyCustom", TextUtils.isEmpty(MBSConfig.getInstance().getSmpublic_key()) ? "false" : "true");
    }

    /**
     * 清空登录信息
     */
    public static void clearLoginInfo() {
        // Removes the current login keys but not the "_last" keys; "isPayUser" is removed only
        // when EnvApp.c() holds.
        ConfigStore.removeItem("token");
        ConfigStore.removeItem("ctrlSvrUid");
        ConfigStore.removeItem("ctrlSvrUrlAppDld");
        ConfigStore.removeItem("mbsSvrNewVerUrl");
        ConfigStore.removeItem("mbsSvrFileDldUrl");
        ConfigStore.removeItem("mbsSvrHeaderAuth");
        ConfigStore.removeItem("mbsToken");
        ConfigStore.removeItem("mbsUid");
        ConfigStore.removeItem("mbsOrgCode");
        ConfigStore.removeItem("mbsSecurityId");
        ConfigStore.removeItem("mbsSm2Key");
        ConfigStore.removeItem("mbsSm2KeyCustom");
        if (EnvApp.c()) {
            ConfigStore.removeItem("isPayUser");
        }
    }

    public static void clearUserCredentials() {
        // The stored user name and password are removed first, then all login keys through
        // clearLoginInfo.
        ConfigStore.removeItem("user_name");
        ConfigStore.removeItem("user_passwd");
        ConfigStore.clearLoginInfo();
    }

    public static void clearSdpInfo() {
        DebugLog.log("clearSdpInfo: ");
        // Every SDP and app-key header is mapped to null and sent in a single pushGlobal call,
        // unlike the key-by-key removeItem used elsewhere.
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("uu-svr-sdp-host", null);
        headerMap.put("uu-svr-sdp-port", null);
        headerMap.put("uu-svr-sdp-name", null);
        headerMap.put("uu-svr-sdp-pwd", null);
        headerMap.put("uu-svr-sdp-type", null);
        headerMap.put("uu-svr-sdp-model", null);
        headerMap.put("uu-svr-sdp-ticket", null);
        headerMap.put("uu-svr-appkey", null);
        headerMap.put("uu-svr-appscret", null);
        headerMap.put("uu-svr-sdp-logining", null);
        UUSandboxSdk.Config.pushGlobal(headerMap);
    }

    /**
     * 保存退出登录前最后一次登录信息
     *
     * @param svrUid    账号id
     * @param token     token
     * @param svrUserName 用户名
     */
    public static void saveLogoutInfo(String svrUid, String token, String svrUserName) {
        // Kept under separate keys, so the last logged-out user survives clearLoginInfo.
        setItem("ctrlSvrUName_last_logout", svrUserName);
        setItem("ctrlSvrUid_last_logout", svrUid);
        setItem("token_last_logout", token);
    }

    public static void clearLogoutInfo() {
        // Writes "" instead of removing the keys; the getters below return "" either way.
        setItem("ctrlSvrUName_last_logout", "");
        setItem("ctrlSvrUid_last_logout", "");
        setItem("token_last_logout", "");
    }

    public static String getLastLogoutUserName() {
        return getItem("ctrlSvrUName_last_logout");
    }

    public static String getLastLogoutUid() {
        return getItem("ctrlSvrUid_last_logout");
    }

    public static String getLastLogoutToken() {
        return getItem("token_last_logout");
    }

    public static String getUserName() {
        // Decoded on read because setUserName stores the value encoded.
        return TokenCodec.decode(getItem("user_name"));
    }

    public static void setUserName(String user) {
        setItem("user_name", TokenCodec.encode(user));
    }

    public static String getUserPassword() {
        return TokenCodec.decode(getItem("user_passwd"));
    }

    public static void setUserPassword(String password) {
        setItem("user_passwd", TokenCodec.encode(password));
    }

    public static String getSecureKeyword() {
        return getItem("ctrlSecureKeyword");
    }
    public static void setSecureKeyword(String secureKeyword) {
        setItem("ctrlSecureKeyword", secureKeyword);
    }

    public static String getSecureHttpAesKey() {
        return getItem("ctrlSecureHttpAesKey");
    }
    public static void setSecureHttpAesKey(String key) {
        setItem("ctrlSecureHttpAesKey", key);
    }

    public static String getSm2Key() {
        return getItem("ctrlSm2Key");
    }
    public static void setSm2Key(String key) {
        setItem("ctrlSm2Key", key);
    }
}
