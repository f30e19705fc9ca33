/*
 * Turns JSON responses from the control server into local state changes. Each parse method reads
 * the integer "code" field and only reads the payload when it is 10. Code 93 refreshes the token
 * through LocalDataCleaner, and the StatusCodes checks pick the branches that disable the app,
 * close it, or send ZService commands. Login stores the user id, token, file server URL and auth
 * headers in ConfigStore, and parseAppListResponse later reads those values to build download
 * URLs. parsePermission and parsePlatformPermission pass each app entry to updatePermission, which
 * applies the policy through UUSandboxSdk. Every parse method catches any Throwable and only logs
 * it, so malformed JSON or a missing key ends processing without reaching the caller.
 */
package com.gardatia.sandbox.sdk.daemon.mbs;

import android.text.TextUtils;

import com.bytedance.covode.number.Covode;
import com.gardatia.sandbox.controller.utility.AppEnv;
import com.gardatia.sandbox.sdk.daemon.ZService;
import com.gardatia.sandbox.sdk.daemon.utils.ConfigStore;
import com.gardatia.sandbox.sdk.daemon.utils.DebugLog;
import com.gardatia.sandbox.sdk.daemon.utils.LocalDataCleaner;
import com.gardatia.sandbox.sdk.daemon.utils.RequestHeaders;
import com.gardatia.sandboxsdk.publish.UUSandboxSdk;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Parser for MBS server responses - login, app list, permissions and session.
 * Handles JSON parsing and local data cleanup based on server status codes.
 */
public class PolicyResponseParser {
    static {
        Covode.recordClassIndex(191652);
    }

    public static void parseLoginResponse(String responseBody) {
        try {
            JSONObject json = new JSONObject(responseBody);
            int code = json.getInt("code");
            // All three fields are read before any ConfigStore write, so a response missing one of
            // them throws into the catch and stores nothing.
            if (10 == code) {
                String userId = json.getString("userID");
                String token = json.getString("token");
                String downloadUrl = json.getString("fileServer");
                ConfigStore.setServerUid(userId);
                ConfigStore.setToken(token);
                ConfigStore.setAppDownloadUrl(downloadUrl);
                ConfigStore.setLastLoginTime(String.valueOf(System.currentTimeMillis()));

                // The headers built from the new credentials are kept as "name=value" strings
                // under fixed preference keys, and any other header name is dropped; for example,
                // header Authorization with value X is stored under ctrlSvrHeaderAuth as
                // "Authorization=X".
                Map<String, String> authHeaders = RequestHeaders.authHeaders(userId, token);
                for (Map.Entry<String, String> e : authHeaders.entrySet()) {
                    String prefKey = null;
                    String k = e.getKey();
                    if ("Authorization".equals(k)) {
                        prefKey = "ctrlSvrHeaderAuth";
                    } else if ("MOS".equals(k)) {
                        prefKey = "ctrlSvrHeaderProduct";
                    } else if ("version".equals(k)) {
                        prefKey = "ctrlSvrHeaderVer";
                    } else if ("MosLanguage".equals(k)) {
                        prefKey = "ctrlSvrHeaderLanguage";
                    }
                    if (prefKey != null) {
                        ConfigStore.setItem(prefKey, k + "=" + e.getValue());
                    }
                }
            } else if (93 == code) {
                // Unlike the success branch, this reads the key "userId" and passes the
                // credentials from the response, while the other parsers pass the ones already
                // stored.
                LocalDataCleaner.refreshToken(json.getString("userId"), json.getString("token"));
            } else if (StatusCodes.isWarningCode(code)) {
                LocalDataCleaner.disableApp();
            } else if (StatusCodes.isCloseCode(code)) {
                LocalDataCleaner.handleClose(StatusCodes.getCloseType(code));
            } else {
                DebugLog.log("parseLoginResponse, failed: " + code);
            }
        } catch (Throwable t) {
            DebugLog.logError(t);
        }
    }

    /**
     * Validates the package, records or recovers its display name, updates the host app state when
     * the policy targets this app, and then applies the policy; it is called once per app entry by
     * both permission parsers.
     */
    public static void updatePermission(String appName, String packageName, long timestamp, String appPolicy, int appStatus) {
        if (TextUtils.isEmpty(packageName)) {
            DebugLog.log("updatePermission: get permission failed, package name is empty");
            DebugLog.logAndToast("获取策略错误:invalid package name");
            return;
        }
        // A non-empty name overwrites the cached name for the package, and an empty one falls back
        // to the cache; if that is also empty, the messages show the package name instead.
        if (!TextUtils.isEmpty(appName)) {
            ConfigStore.setAppName(packageName, appName);
        } else {
            appName = ConfigStore.getAppName(packageName);
        }
        // appStatus only matters for the host package: 0 disables the app and skips applying the
        // policy, and any other value enables it, while for other packages it is ignored.
        if (TextUtils.equals(AppEnv.getPackageName(), packageName)) {
            if (appStatus == 0) {
                DebugLog.log("updatePermission: get permission failed, app not available");
                LocalDataCleaner.disableApp();
                return;
            } else {
                LocalDataCleaner.enableApp();
            }
        }

        if (TextUtils.isEmpty(appPolicy)) {
            DebugLog.log("updatePermission:  json is empty");
            DebugLog.logAndToast("获取策略错误：" + packageName + ":invalid json info");
            return;
        }
        DebugLog.log("updatePermission: onSuccess: " + timestamp + ", " + appPolicy);
        // Policy entries of type "upn" are applied as type "gateway"
        String convertedPolicy = appPolicy.replace("\"type\":\"upn\"", "\"type\":\"gateway\"");
        boolean result = UUSandboxSdk.Permissions.setAppPerm(convertedPolicy);
        if (result) {
            DebugLog.logAndToast("更新策略成功:" + (TextUtils.isEmpty(appName) ? packageName : appName));
        } else {
            DebugLog.logAndToast("更新策略失败:" + (TextUtils.isEmpty(appName) ? packageName : appName));
        }
    }

    /**
     * Only server entries whose pkgName is in packages start a download, and all others are
     * skipped.
     */
    public static void parseAppListResponse(List<String> packages, String responseBody) {
        try {
            JSONObject json = new JSONObject(responseBody);
            int code = json.getInt("code");
            if (10 == code) {
                JSONArray arr = json.getJSONArray("apps");
                // A missing key in any entry throws out of the loop, so the entries after it are
                // not processed.
                for (int i = 0; i < arr.length(); i++) {
                    JSONObject item = arr.getJSONObject(i);
                    String pkg = item.getString("pkgName");
                    if (packages.contains(pkg)) {
                        String appFid = item.getString("appFid");
                        String appName = item.getString("appName");
                        String md5 = item.getString("md5");
                        long size = item.getLong("appSize");

                        // With stored uid "7", company code "C" and appFid "f1", the URL is the
                        // stored fileServer value followed by "?userId=7&companyCode=C&fId=f1";
                        // the values are appended without URL encoding and depend on an earlier
                        // successful login.
                        String appDownloadUrl = ConfigStore.getAppDownloadUrl();
                        StringBuilder url = new StringBuilder();
                        url.append(appDownloadUrl);
                        url.append("?");
                        url.append("userId=");
                        url.append(ConfigStore.getServerUid());
                        url.append("&");
                        url.append("companyCode=");
                        url.append(ServerConfig.getCompanyCode());
                        url.append("&");
                        url.append("fId=");
                        url.append(appFid);
                        DownloadNotifier.startDownload(pkg, url.toString(), appName, appFid, md5, size);
                    }
                }
            } else if (93 == code) {
                LocalDataCleaner.refreshToken(ConfigStore.getServerUid(), ConfigStore.getToken());
            } else if (StatusCodes.isAuthFailure(code)) {
                // Sends command 4, then hands the same requested package list to
                // ZService.sendAppDownloadCommand.
                ZService.sendCommand(4);
                ZService.sendAppDownloadCommand(packages);
            } else if (StatusCodes.isWarningCode(code)) {
                LocalDataCleaner.disableApp();
            } else if (StatusCodes.isCloseCode(code)) {
                LocalDataCleaner.handleClose(StatusCodes.getCloseType(code));
            } else {
                DebugLog.log("parseAppListResponse failed: " + code);
            }
        } catch (Throwable t) {
            DebugLog.logError(t);
        }
    }

    public static void parsePermission(String responseBody) {
        DebugLog.log("parsePermission : " + responseBody);
        try {
            JSONObject json = new JSONObject(responseBody);
            int code = json.getInt("code");
            if (10 == code) {
                JSONArray arr = json.getJSONArray("apps");
                for (int i = 0; i < arr.length(); i++) {
                    JSONObject item = arr.getJSONObject(i);
                    // Removing every backslash turns an escaped JSON string back into plain JSON,
                    // but it also strips any backslash that belongs inside a value.
                    String appPolicy = item.getString("appPolicyConfig").replace("\\", "");
                    String packageName = item.getString("pkgName");
                    updatePermission(item.getString("appName"), packageName, item.getLong("timestamp"), appPolicy, item.getInt("appStatus"));
                }
            } else if (93 == code) {
                LocalDataCleaner.refreshToken(ConfigStore.getServerUid(), ConfigStore.getToken());
            } else if (StatusCodes.isAuthFailure(code)) {
                // On auth failure the stored login is cleared and command 1 is sent, while the
                // app-list parser sends command 4 for the same case.
                ConfigStore.clearLoginInfo();
                ZService.sendCommand(1);
            } else if (StatusCodes.isWarningCode(code)) {
                LocalDataCleaner.disableApp();
            } else if (StatusCodes.isCloseCode(code)) {
                LocalDataCleaner.handleClose(StatusCodes.getCloseType(code));
            } else {
                DebugLog.log("parsePermission failed: " + code);
            }
        } catch (Throwable t) {
            DebugLog.logError(t);
        }
    }

    /**
     * Handles items the same way as parsePermission, but only code 10 has an effect; every other
     * code, including 93, is only logged.
     */
    public static void parsePlatformPermission(String responseBody) {
        DebugLog.log("parsePlatformPermission: " + responseBody);
        try {
            JSONObject json = new JSONObject(responseBody);
            int code = json.getInt("code");
            if (10 == code) {
                JSONArray arr = json.getJSONArray("apps");
                for (int i = 0; i < arr.length(); i++) {
                    JSONObject item = arr.getJSONObject(i);
                    String appPolicy = item.getString("appPolicyConfig").replace("\\", "");
                    String packageName = item.getString("pkgName");
                    updatePermission(item.getString("appName"), packageName, item.getLong("timestamp"), appPolicy, item.getInt("appStatus"));
                }
            } else {
                DebugLog.log("parsePlatformPermission failed: " + code);
            }
        } catch (Throwable t) {
            DebugLog.logError(t);
        }
    }

    public static void parseSessionResponse(String responseBody) {
        try {
            JSONObject json = new JSONObject(responseBody);
            int code = json.getInt("code");
            // Success and auth failure both clear local data and stored credentials; any other
            // code does nothing and is not logged.
            if (10 == code || StatusCodes.isAuthFailure(code)) {
                LocalDataCleaner.clearData();
                ConfigStore.clearUserCredentials();
            }
        } catch (Throwable t) {
            DebugLog.logError(t);
        }
    }
}
