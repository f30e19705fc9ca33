/*
 * Builds and sends the sandbox daemon's JSON requests to the management server: login, app list,
 * app changes, erase report and screenshot upload. Each public request method gets its body from
 * buildBody, which picks a private builder by request type and returns the builder's JSON as text.
 * It posts through HttpUtils with auth headers and hands the response to PolicyResponseParser in
 * the callback. Every builder and request method catches Throwable and only logs it, so a failure
 * never reaches the caller; the request is either skipped or sent with an empty body.
 */
package com.gardatia.sandbox.sdk.daemon.mbs;

import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.gardatia.sandbox.controller.utility.AppEnv;
import com.gardatia.sandbox.controller.utility.MD5Util;
import com.gardatia.sandbox.sdk.daemon.utils.AppUtils;
import com.gardatia.sandbox.sdk.daemon.utils.CompatUtils;
import com.gardatia.sandbox.sdk.daemon.utils.ConfigStore;
import com.gardatia.sandbox.sdk.daemon.utils.DebugLog;
import com.gardatia.sandbox.sdk.daemon.utils.DeviceInfo2;
import com.gardatia.sandbox.sdk.daemon.utils.HttpUtils;
import com.gardatia.sandbox.sdk.daemon.utils.ReportUploader;
import com.gardatia.sandbox.sdk.daemon.utils.RequestHeaders;
import com.gardatia.sandboxsdk.publish.UUSandboxSdk;

import java.io.File;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ServerRequests {

    /**
     * Unlike the other requests, login passes empty strings for uid and token to authHeaders
     * instead of taking them from the caller. If buildBody throws because the config is invalid,
     * the catch below logs it and no request is sent.
     */
    public static void login() {
        try {
            final String body = buildBody(PUBLIC_REQUEST_TYPE_LOGIN);
            String url = ServerConfig.getServerHost() + "/gardatia/mos/base/rest/login";

            HttpUtils.postRequest(url, RequestHeaders.authHeaders("", ""), body.getBytes(), new HttpUtils.ResponseCallback() {
                @Override
                public void onSuccess(String responseBody) {
                    // the response carries the session token, so it is not logged
                    DebugLog.log("login onSuccess");
                    PolicyResponseParser.parseLoginResponse(responseBody);
                }

                @Override
                public void onError(String message) {
                    DebugLog.log("login onFail, " + message);
                }
            });
        } catch (Throwable e) {
            DebugLog.logError(e);
        }
    }

    /**
     * The file is sent to a URL whose query string carries the device and package details.
     * ReportUploader.onUploadFinish is told the outcome from either callback. When the URL cannot
     * be built, the method returns early, and onUploadFinish is never called for that file.
     */
    public static void uploadScreenShot(final String uid, final String token, final File file, String fileName, final boolean deleteOnSuccess) {
        try {
            String url = buildScreenShotUrl();
            if (TextUtils.isEmpty(url)) {
                return;
            }

            HttpUtils.uploadFile(url, RequestHeaders.authHeaders(uid, token), file, fileName, new HttpUtils.UploadCallback() {
                @Override
                public void onProgress(long current, long total) {
                    DebugLog.log("uploadScreenShotFile, onProgress:" + current + ", " + total);
                }

                @Override
                public void onSuccess(String responseBody) {
                    DebugLog.log("uploadScreenShotFile, onSuccess:" + responseBody);
                    // This is a plain substring test on the raw response text, not a JSON parse,
                    // so any code whose digits begin with 10 matches. The file is deleted only
                    // when the caller asked for it, but onUploadFinish still reports success
                    // either way.
                    if (deleteOnSuccess && responseBody.contains("\"code\":10")) {
                        DebugLog.log("uploadScreenShotFile, onSuccess, delete: " + file.getAbsolutePath());
                        file.delete();
                    }
                    ReportUploader.onUploadFinish(file, true, null);
                }

                @Override
                public void onError(String message) {
                    DebugLog.log("uploadScreenShotFile, onFail:" + message);
                    ReportUploader.onUploadFinish(file, false, null);
                }
            });
        } catch (Throwable e) {
            DebugLog.logError(e);
        }
    }

    /**
     * Returns null when any step throws; uploadScreenShot treats null or empty as a reason to skip
     * the upload.
     */
    public static String buildScreenShotUrl() {
        try {
            JSONObject params = new JSONObject();
            params.put("Screen.OperateType", "screenshot");
            // The device name joins the stored user name and the model with an underscore, e.g.
            // user "u" on model "M" gives "u_M".
            params.put("Screen.DeviceName", String.format("%s_%s", ConfigStore.getUserName(), DeviceInfo2.getDeviceModel()));
            params.put("Screen.Securityid", DeviceInfo2.getSecurityId());
            params.put("ip", DeviceInfo2.getLocalIp());
            addPackageInfo(params);

            String baseUrl = ServerConfig.getServerHost() + "/gardatia/mos/device/rest/saveScreenShot";
            // The whole params object is serialized as JSON text and placed directly as the value
            // of attrValArr.
            return String.format("%s?attrValArr=%s", baseUrl, params.toString());
        } catch (Throwable e) {
            DebugLog.logError(e);
            return null;
        }
    }

    /**
     * packageNames is not sent to the server; it is kept for the callback so the parser can act
     * only on those packages from the returned list.
     */
    public static void downloadAppList(final String uid, final String token, final List<String> packageNames) {
        try {
            final String body = buildBody(PUBLIC_REQUEST_TYPE_GET_APP_LIST);
            String url = ServerConfig.getServerHost() + "/gardatia/mos/app/rest/list";

            HttpUtils.postRequest(url, RequestHeaders.authHeaders(uid, token), body.getBytes(), new HttpUtils.ResponseCallback() {
                @Override
                public void onSuccess(String responseBody) {
                    DebugLog.log("downloadApp onSuccess, " + responseBody);
                    PolicyResponseParser.parseAppListResponse(packageNames, responseBody);
                }

                @Override
                public void onError(String message) {
                    DebugLog.log("downloadApp onFail, " + message);
                }
            });
        } catch (Throwable e) {
            DebugLog.logError(e);
        }
    }

    /**
     * Sends the installed apps' versions, and the server's reply is handed to parsePermission.
     */
    public static void requestAppChanges(String uid, String token) {
        try {
            final String body = buildBody(PUBLIC_REQUEST_TYPE_GET_APP_CHANGE);
            String url = ServerConfig.getServerHost() + "/gardatia/mos/app/rest/v1/changes";

            HttpUtils.postRequest(url, RequestHeaders.authHeaders(uid, token), body.getBytes(), new HttpUtils.ResponseCallback() {
                @Override
                public void onSuccess(String responseBody) {
                    PolicyResponseParser.parsePermission(responseBody);
                }

                @Override
                public void onError(String message) {
                    DebugLog.log("getPermission onFail, " + message);
                }
            });
        } catch (Throwable e) {
            DebugLog.logError(e);
        }
    }

    /**
     * The response to the erase report is handed to parseSessionResponse rather than logged only.
     */
    public static void reportErase(String uid, String token) {
        try {
            final String body = buildBody(PUBLIC_REQUEST_TYPE_REPORT);
            String url = ServerConfig.getServerHost() + "/gardatia/mos/device/rest/appDeviceCallBack";

            HttpUtils.postRequest(url, RequestHeaders.authHeaders(uid, token), body.getBytes(), new HttpUtils.ResponseCallback() {
                @Override
                public void onSuccess(String responseBody) {
                    DebugLog.log("reportErase onSuccess, " + responseBody);
                    PolicyResponseParser.parseSessionResponse(responseBody);
                }

                @Override
                public void onError(String message) {
                    DebugLog.log("reportErase onFail, " + message);
                }
            });
        } catch (Throwable e) {
            DebugLog.logError(e);
        }
    }

    /**
     * An invalid ServerConfig throws here, which the callers' catch blocks turn into a logged
     * error with no request made. An unknown type, or a builder that returns null, yields an empty
     * string, and that empty body is still posted.
     */
    public static String buildBody(int type) throws Exception {
        if (!ServerConfig.isConfigValid()) {
            throw new Exception("invalid config!");
        }
        JSONObject result = null;
        switch (type) {
            case PUBLIC_REQUEST_TYPE_LOGIN:
                result = buildLoginJson();
                break;
            case PUBLIC_REQUEST_TYPE_REPORT:
                result = buildReportEraseJson();
                break;
            case PUBLIC_REQUEST_TYPE_GET_APP_CHANGE:
                result = buildAppChangeJson();
                break;
            case PUBLIC_REQUEST_TYPE_GET_APP_LIST:
                result = buildAppListJson();
                break;
            case PUBLIC_REQUEST_TYPE_GET_PLATFORM_APPS_INFO:
                result = buildPlatformAppsJson();
                break;
        }
        return result != null ? result.toString() : "";
    }

    private static JSONObject buildReportEraseJson() {
        try {
            JSONObject json = new JSONObject();
            // The body carries a fixed callbackCode together with the device model and the client
            // IP.
            json.put("callbackCode", 2);
            json.put("deviceName", DeviceInfo2.getDeviceModel());
            json.put("clientIP", DeviceInfo2.getIpAddress(AppEnv.getContext()));

            if (DebugLog.isEnabled()) {
                DebugLog.log("getReportEraseJson: " + json.toString());
            }
            return json;
        } catch (Throwable e) {
            DebugLog.logError(e);
            return null;
        }
    }

    /**
     * Builds a single-element apps array holding the configured app id, alongside the company
     * code.
     */
    private static JSONObject buildPlatformAppsJson() {
        try {
            JSONObject json = new JSONObject();
            json.put("orgCode", ServerConfig.getCompanyCode());
            JSONArray apps = new JSONArray();
            apps.put(new JSONObject().put("appId", ServerConfig.getAppId()));
            json.put("apps", apps);
            if (DebugLog.isEnabled()) {
                DebugLog.log("getPlatformAppsInfoJson: " + json.toString());
            }
            return json;
        } catch (Throwable e) {
            DebugLog.logError(e);
            return null;
        }
    }

    /**
     * Asks for page 1 with a page size of 100, so at most the first 100 entries of the server's
     * list come back.
     */
    private static JSONObject buildAppListJson() {
        try {
            JSONObject json = new JSONObject();
            json.put("pageSize", 100);
            json.put("pageNo", 1);
            if (DebugLog.isEnabled()) {
                DebugLog.log("getAppListJson: " + json.toString());
            }
            return json;
        } catch (Throwable e) {
            DebugLog.logError(e);
            return null;
        }
    }

    private static JSONObject buildLoginJson() {
        try {
            JSONObject json = new JSONObject();
            json.put("orgCode", ServerConfig.getCompanyCode());
            json.put("loginName", ServerConfig.getDefaultUser());
            String deviceId = DeviceInfo2.getSecurityId();
            json.put("securityID", deviceId);
            // The password is the MD5 of the default user name followed directly by the security
            // id, e.g. user "u" and id "d" hash the string "ud". The same id is also sent in clear
            // as securityID.
            json.put("loginPass", MD5Util.getMd5(ServerConfig.getDefaultUser() + deviceId));
            json.put("platform", "Android");
            // terminalType is 2 on a large-screen device and 1 otherwise.
            json.put("terminalType", CompatUtils.isLargeScreen(AppEnv.getContext()) ? 2 : 1);

            JSONObject deviceJson = new JSONObject();
            deviceJson.put("MAC", DeviceInfo2.getMacAddress());
            deviceJson.put("name", ServerConfig.getDefaultUser() + "_" + DeviceInfo2.getDeviceModel());
            deviceJson.put("isRoot", DeviceInfo2.isRooted() ? 1 : 0);
            deviceJson.put("OSVersion", DeviceInfo2.getOsVersion());
            deviceJson.put("ip", DeviceInfo2.getIpAddress(AppEnv.getContext()));
            deviceJson.put("deviceType", DeviceInfo2.getDeviceModel());
            deviceJson.put("clientVersion", ServerConfig.getServerVersion());
            deviceJson.put("sandboxVersion", UUSandboxSdk.Sandbox.getSdkVersion());
            json.put("device", deviceJson);

            addPackageInfo(json);

            if (DebugLog.isEnabled()) {
                // the password hash is left out of the log
                JSONObject logged = new JSONObject(json.toString());
                logged.remove("loginPass");
                DebugLog.log("getLoginJson: " + logged.toString());
            }
            return json;
        } catch (Throwable e) {
            DebugLog.logError(e);
            return null;
        }
    }

    /**
     * Returns null when AppUtils reports no apps, which makes buildBody send an empty body.
     */
    private static JSONObject buildAppChangeJson() {
        try {
            List<AppUtils.AppInfo> appInfos = AppUtils.getAllAppInfos();
            if (appInfos == null || appInfos.size() <= 0) {
                return null;
            }
            JSONArray apps = new JSONArray();

            for (AppUtils.AppInfo appInfo : appInfos) {
                JSONObject item = new JSONObject();
                // Each entry gets a fixed timestamp of "0" and an appID of 0; only the package
                // name and version fields come from the device.
                item.put("timestamp", "0");
                item.put("versionName", appInfo.versionName);
                item.put("versionCode", appInfo.versionCode);
                item.put("appID", 0);
                item.put("pkgName", appInfo.packageName);
                apps.put(item);
            }

            if (DebugLog.isEnabled()) {
                DebugLog.log("getAppChangeJson: " + apps.toString());
            }

            JSONObject json = new JSONObject();
            json.put("apps", apps);
            // Adds the host package's pkg, versionName and versionCode at the top level, separate
            // from the per-app version fields inside the apps array.
            addPackageInfo(json);
            return json;
        } catch (Throwable e) {
            DebugLog.logError(e);
            return null;
        }
    }

    /**
     * Mutates and returns the same object. For a null argument it returns null, and when the
     * lookup throws, the error is logged and the object is returned with only the fields set so
     * far. The version fields are added only when getPackageInfo2 finds the host package.
     */
    private static JSONObject addPackageInfo(JSONObject json) {
        if (json == null) {
            return null;
        }
        try {
            json.put("pkg", AppEnv.getPackageName());
            PackageInfo packageInfo = AppUtils.getPackageInfo2(AppEnv.getPackageName(), 0);
            if (packageInfo != null) {
                json.put("versionName", packageInfo.versionName);
                json.put("versionCode", packageInfo.versionCode);
            }
        } catch (Throwable e) {
            DebugLog.logError(e);
        }
        return json;
    }

    // Request types accepted by buildBody
    private static final int PUBLIC_REQUEST_TYPE_GET_PLATFORM_APPS_INFO = 5;
    private static final int PUBLIC_REQUEST_TYPE_GET_APP_CHANGE = 1;
    private static final int PUBLIC_REQUEST_TYPE_LOGIN = 0;
    private static final int PUBLIC_REQUEST_TYPE_GET_APP_LIST = 4;
    private static final int PUBLIC_REQUEST_TYPE_REPORT = 3;
}
