/*
 * Static entry points that send account, policy, screenshot, share-log, URL-list and erase
 * requests to a server client chosen at call time. When ServerConfig.isApiVersion3() holds, MbsApi
 * gets the call; otherwise ServerRequests does. A few methods use MbsApi only, or post directly.
 * Most methods first read the stored uid and token from ConfigStore and return after a log line if
 * either is empty, so they send nothing until credentials are stored. Every public method except
 * onDeviceIdChanged catches Throwable and only logs it, so callers get no error signal;
 * updateOffline applies bundled permissions without any request.
 */
package com.gardatia.sandbox.sdk.daemon.mbs;

import android.os.Message;
import android.text.TextUtils;

import com.gardatia.sandbox.controller.mode.ZAssetsExportor;
import com.gardatia.sandbox.controller.utility.AppEnv;
import com.gardatia.sandboxsdk.publish.UUSandboxSdk;
import com.gardatia.sandbox.sdk.daemon.sdp.SdpEnableChecker;
import com.gardatia.sandbox.sdk.daemon.sdp.ShareLogService;
import com.gardatia.sandbox.sdk.daemon.utils.AppUtils;
import com.gardatia.sandbox.sdk.daemon.utils.ConfigStore;
import com.gardatia.sandbox.sdk.daemon.utils.DebugLog;
import com.gardatia.sandbox.sdk.daemon.utils.HttpUtils;
import com.gardatia.sandbox.sdk.daemon.utils.LocaleHelper;
import com.gardatia.sandbox.sdk.daemon.utils.StatusMessages;
import com.gardatia.sandbox.sdk.daemon.utils.StatusNotifier;

import java.io.File;
import java.util.List;

public class EventReporter {

    /**
     * Logs out the session of the previous device id on the server. It needs a stored uid, token
     * and old device id, and, unlike the other public methods, it lets exceptions from these calls
     * reach the caller.
     */
    public static void onDeviceIdChanged() {
        String uid = ConfigStore.getServerUid();
        String token = ConfigStore.getToken();
        String oldDeviceId = ServerConfig.getOldDeviceId();
        if (TextUtils.isEmpty(uid)
                || TextUtils.isEmpty(token)
                || TextUtils.isEmpty(oldDeviceId)) {
            DebugLog.log("did changed logout : empty userId, token, did!");
            return;
        }
        MbsApi.changeDeviceLogout(uid, token, oldDeviceId);
    }

    /**
     * 主动退出登录
     */
    public static void handleLogout(Message msg) {
        try {
            // Under version 3 the server logout runs, with the message's arg fields choosing the
            // account. Otherwise only local credentials and app data are wiped and no request is
            // sent.
            if (ServerConfig.isApiVersion3()) {
                DebugLog.log("logout is mbs");
                handleMbsLogout(msg);
            } else {
                DebugLog.log("logout is not mbs: just clear user data");
                clearLocalUserData();
            }
        } catch (Throwable throwable) {
            DebugLog.logError(throwable);
        }
    }

    public static void reportScreenShot(String imei, long start, String billId) {
        // This check sits outside the try and is the only gate for setups that are not version 3,
        // because screenshot events have no fallback request.
        if (!ServerConfig.isApiVersion3()) {
            DebugLog.log("reportScreenShotEvent is not mbs return!");
            return;
        }
        try {
            String uid = ConfigStore.getServerUid();
            String token = ConfigStore.getToken();
            if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(token)) {
                DebugLog.log("reportScreenShotEvent error, invalid userId, token!");
                return;
            }
            MbsApi.reportScreenShotEvent(imei, uid, token, start, billId);
        } catch (Throwable throwable) {
            DebugLog.logError(throwable);
        }
    }

    public static void uploadScreenShotFile(String filePath, File file, String md5,
                                            boolean immediateRemove, long start, int delay) {
        // The file must exist and an md5 must be given before credentials are read; otherwise the
        // upload is dropped with only a log line.
        if (file == null || !file.exists() || TextUtils.isEmpty(md5)) {
            DebugLog.log("uploadScreenShotFile error, invalid params!");
            return;
        }
        try {
            String uid = ConfigStore.getServerUid();
            String token = ConfigStore.getToken();
            if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(token)) {
                DebugLog.log("uploadScreenShotFile error, invalid userId, token!");
                return;
            }
            // Only the version-3 call receives filePath, start and delay; the fallback takes just
            // the file, md5 and removal flag.
            if (ServerConfig.isApiVersion3()) {
                MbsApi.uploadScreenShotFile(filePath, uid, token, file, md5, immediateRemove, start, delay);
            } else {
                ServerRequests.uploadScreenShot(uid, token, file, md5, immediateRemove);
            }
        } catch (Throwable throwable) {
            DebugLog.logError(throwable);
        }
    }

    public static void uploadShareLog(String imei, File file, String md5,
                                      boolean immediateRemove, long start, String billId, String path,
                                      ShareLogUploader.ShareLogParams params) {
        if (file == null || !file.exists() || TextUtils.isEmpty(md5)) {
            if (DebugLog.isEnabled()) {
                DebugLog.log("uploadShareLogFile error, invalid params!");
            }
            return;
        }
        try {
            // No uid or token is read here. The upload goes to MbsApi whatever the API version,
            // identified by imei and billId.
            MbsApi.uploadShareLogFile(imei, billId, path, file, md5, immediateRemove, start, params);
        } catch (Throwable throwable) {
            DebugLog.logError(throwable);
        }
    }

    public static void reportErase(String userId, String token) {
        try {
            // Credentials come in as arguments instead of from ConfigStore, and both must be
            // non-empty.
            if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(token)) {
                DebugLog.log("reportErase error, invalid userId, token!");
                return;
            }
            if (ServerConfig.isApiVersion3()) {
                MbsApi.reportErase(userId, token);
            } else {
                ServerRequests.reportErase(userId, token);
            }
        } catch (Throwable throwable) {
            DebugLog.logError(throwable);
        }
    }

    public static void reportShareLogEvent(String imei, String path, long start, ShareLogUploader.ShareLogParams params) {
        try {
            // Goes to MbsApi regardless of API version and does no credential check of its own.
            MbsApi.reportShareLogEvent(imei, path, start, params);
        } catch (Throwable e) {
            DebugLog.logError(e);
        }
    }

    public static void downloadAppList(List<String> listFiles) {
        try {
            String uid = ConfigStore.getServerUid();
            String token = ConfigStore.getToken();
            if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(token)) {
                DebugLog.log("downloadApp error, invalid userId, token!");
                return;
            }
            if (ServerConfig.isApiVersion3()) {
                MbsApi.downloadAppList(uid, token, listFiles);
            } else {
                ServerRequests.downloadAppList(uid, token, listFiles);
            }
        } catch (Throwable throwable) {
            DebugLog.logError(throwable);
        }
    }

    /**
     * 主动登录
     */
    public static void login(boolean validate) {
        try {
            if (ServerConfig.isApiVersion3()) {
                // The validate flag reaches only the version-3 client; the fallback login takes no
                // arguments.
                MbsApi.login(validate);
            } else {
                ServerRequests.login();
            }
        } catch (Throwable throwable) {
            DebugLog.logError(throwable);
        }
    }

    public static void syncAppPolicy() {
        try {
            String uid = ConfigStore.getServerUid();
            String token = ConfigStore.getToken();
            if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(token)) {
                DebugLog.log("getPermission error, invalid userId, token!");
                return;
            }
            // Non-paying users are stopped after the credential check, so neither client is asked
            // for app policy changes.
            if (ConfigStore.isNonPayUser()) {
                DebugLog.log("getPermission return, is not pay user!");
                return;
            }
            if (ServerConfig.isApiVersion3()) {
                MbsApi.syncAppPolicy(uid, token);
            } else {
                ServerRequests.requestAppChanges(uid, token);
            }
        } catch (Throwable throwable) {
            DebugLog.logError(throwable);
        }
    }

    /**
     * msg.arg1 == 1 selects the account saved at a previous logout instead of the current session,
     * and msg.arg2 == 1 requests a status callback; any other value counts as false. Example: arg1
     * 0, arg2 1 logs out the current uid and token under the default user name and notifies if
     * they are empty.
     */
    private static void handleMbsLogout(Message msg) {
        boolean lastLogout = msg.arg1 == 1;
        boolean needCallback = msg.arg2 == 1;
        DebugLog.log("logout mbs before start lastLogout:" + lastLogout + ";needCallback:"+needCallback);
        String uid ;
        String token ;
        String userName ;
        if (lastLogout) {
            uid = ConfigStore.getLastLogoutUid();
            token = ConfigStore.getLastLogoutToken();
            userName = ConfigStore.getLastLogoutUserName();
            // The token is masked in the log; only whether it is present is shown.
            DebugLog.log("logout last uid:" + uid + ";tk:" + (TextUtils.isEmpty(token) ? "" : "***") + ";usrName:"+userName);
        } else {
            uid = ConfigStore.getServerUid();
            token = ConfigStore.getToken();
            userName = ServerConfig.getDefaultUser();
            DebugLog.log("logout cur uid:" + uid + ";tk:" + (TextUtils.isEmpty(token) ? "" : "***") + ";usrName:"+userName);
        }
        // With no usable credentials, a status notice carrying the session-invalid text is sent
        // only when a callback was requested. The text array is indexed by
        // LocaleHelper.detectLanguageCode(), so that code must be a valid index.
        if (TextUtils.isEmpty(uid)
                || TextUtils.isEmpty(token)) {
            DebugLog.log("logout : empty userId, token!");
            if (needCallback) {
                StatusNotifier.notifyStatus(2, 2,
                        StatusMessages.sessionInvalidMessages[LocaleHelper.detectLanguageCode()]);
            }
            return;
        }
        // For the current session, the saved last-logout data and the credentials are cleared
        // before the request. This works because uid and token were already copied into locals
        // above. In the last-logout case the saved data is kept.
        if (!lastLogout) {
            DebugLog.log("logout mbs is not lastLogout clearLastLogoutInfo and clearUserData");
            ConfigStore.clearLogoutInfo();
            ConfigStore.clearUserCredentials();
        }
        MbsApi.logout(uid, token, needCallback, userName);
    }

    public static void sign(boolean validate) {
        try {
            if (ServerConfig.isApiVersion3()) {
                // Routing matches login, and the fallback is the same ServerRequests.login call,
                // so sign and login behave the same when version 3 is off.
                MbsApi.sign(validate);
            } else {
                ServerRequests.login();
            }
        } catch (Throwable throwable) {
            DebugLog.logError(throwable);
        }
    }

    public static void queryPlatformPermission() {
        try {
            // Posts to a fixed path on the configured host whatever the API version. A successful
            // response goes to PolicyResponseParser; a failure is only logged.
            String post = ServerConfig.getServerHost() + "/gardatia/vsm/apprest/rest/getAppsInfo";
            HttpUtils.postRequest(post, null,
                    ServerRequests.buildBody(5).getBytes(),
                    new HttpUtils.ResponseCallback() {
                        @Override
                        public void onSuccess(String response) {
                            PolicyResponseParser.parsePlatformPermission(response);
                        }

                        @Override
                        public void onError(String message) {
                            DebugLog.log("getPlatformPermission onFail, " + message);
                        }
                    });
        } catch (Throwable e) {
            DebugLog.logError(e);
        }
    }

    public static void syncUrlListIfNeeded(boolean fromManageUrlList) {
        try {
            if(DebugLog.isEnabled()) {
                DebugLog.log("getUrlList: request manager:"+fromManageUrlList);
            }
            // Returns only when both the enabled check and the policy check are false; either one
            // being true lets the sync continue.
            if (!SdpEnableChecker.getInstance().isEnabled() && !SdpEnableChecker.getInstance().isPolicyEnabled()) {
                DebugLog.log("getUrlList error, sdp is not enable return");
                return;
            }
            // Calls from URL-list management skip the need check and request straight away; other
            // callers ask ShareLogService first.
            if(!fromManageUrlList) {
                boolean needGetUrl = ShareLogService.getInstance().needGetUrl();
                if(DebugLog.isEnabled()) {
                    DebugLog.log("getUrlList: request manager needGetUrl:"+needGetUrl);
                }
                if(!needGetUrl) {
                    if(DebugLog.isEnabled()) {
                        DebugLog.log("getUrlList: request manager no needGetUrl return");
                    }
                    return;
                }
            }
            MbsApi.syncUrlList();
        } catch (Throwable e) {
            DebugLog.logError(e);
        }
    }

    public static void fetchLoggerConfig() {
        // Has the same gates as syncAppPolicy but no fallback client, so setups that are not
        // version 3 return before anything is read.
        if (!ServerConfig.isApiVersion3()) {
            return;
        }
        try {
            String uid = ConfigStore.getServerUid();
            String token = ConfigStore.getToken();
            if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(token)) {
                DebugLog.log("getLoggerConfig error, invalid userId, token!");
                return;
            }
            if (ConfigStore.isNonPayUser()) {
                DebugLog.log("getLoggerConfig return, is not pay user!");
                return;
            }
            MbsApi.getLoggerConfig(uid, token);
        } catch (Throwable e) {
            DebugLog.logError(e);
        }
    }

    public static void checkPayUser(boolean forLogin) {
        try {
            MbsApi.checkPayUser(forLogin);
        } catch (Throwable e) {
            DebugLog.logError(e);
        }
    }

    /**
     * Called only from the non-version-3 logout path; it clears stored credentials, then app data,
     * without contacting a server.
     */
    private static void clearLocalUserData() {
        ConfigStore.clearUserCredentials();
        AppUtils.clearAppsData();
    }


    /**
     * Offline (safe) mode: no server is asked; the permissions bundled with the app are applied,
     * the compatible set when the app carries one, else the default set.
     */
    public static void updateOffline() {
        try {
            String pkg = AppEnv.getPackageName();
            ZAssetsExportor exportor = new ZAssetsExportor();
            String perm = exportor.getJsonUdbCompatiblePermit(pkg);
            if (TextUtils.isEmpty(perm)) {
                perm = exportor.getJsonUdbDefPermit(pkg);
            }
            // When neither bundled set exists, setAppPerm is not called and the current
            // permissions stay as they are.
            if (TextUtils.isEmpty(perm)) {
                DebugLog.log("updateOffline: no bundled permission");
                return;
            }
            UUSandboxSdk.Permissions.setAppPerm(perm);
        } catch (Throwable e) {
            DebugLog.logError(e);
        }
    }
}
