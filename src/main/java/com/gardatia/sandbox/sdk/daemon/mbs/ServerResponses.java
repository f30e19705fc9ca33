/*
 * Applies the server's parsed response beans to local state. Login and sign responses go through
 * saveLoginInfo, which stores the uid and token and pushes them into the sandbox VPN gateway
 * config. List and policy responses start downloads or update permissions. Any non-success code is
 * passed to handleCode, which maps it and picks a cleanup or re-login action. Failure reports
 * either notify listeners or run handleCode, depending on notifyResult and safe mode.
 */
package com.gardatia.sandbox.sdk.daemon.mbs;

import android.text.TextUtils;

import com.welnetra.net.sdk.MBSRequest;
import com.welnetra.net.sdk.MBSResultCode;
import com.welnetra.net.sdk.bean.GetLogPolicyBean;
import com.welnetra.net.sdk.bean.MBSAppPolicyRspBean;
import com.welnetra.net.sdk.bean.MBSApplistRspBean;
import com.welnetra.net.sdk.bean.MBSLoginRspBean;
import com.gardatia.sandbox.sdk.daemon.ZService;
import com.gardatia.sandbox.sdk.daemon.utils.AppUtils;
import com.gardatia.sandbox.sdk.daemon.utils.ConfigStore;
import com.gardatia.sandbox.sdk.daemon.utils.DebugLog;
import com.gardatia.sandbox.sdk.daemon.utils.LocalDataCleaner;
import com.gardatia.sandbox.sdk.daemon.utils.StatusNotifier;
import com.gardatia.sandboxsdk.publish.UUSandboxSdk;

import java.util.List;
import java.util.Map;

public class ServerResponses {

    /**
     * On a success code the login data is saved before the cache is cleared and the URL-list
     * command is sent. If saveLoginInfo throws partway, the catch skips the notification and the
     * later steps.
     */
    public static void parseLoginResponse(final MBSLoginRspBean mbsLoginRspBean, final boolean notifyResult) {
        try {
            int code = mbsLoginRspBean.getCode();
            DebugLog.log("parseLoginResponse mbs, code : " + code);
            if (MBSResultCode.SUCESS == code) {
                saveLoginInfo(mbsLoginRspBean);
                if (notifyResult) {
                    StatusNotifier.notifyStarted();
                }
                LocalDataCleaner.clearCache();

                if (DebugLog.isEnabled()) {
                    DebugLog.log("parseLoginResponse getUrlList: start.");
                }
                // handler command that fetches the URL list
                ZService.sendHandlerCommand(24);
            } else {
                DebugLog.log("parseLoginResponse login failed!");
            }
        } catch (Throwable e) {
            DebugLog.logError(e);
        }
    }

    /**
     * Same save path as login, but without clearing the cache or sending the URL-list command.
     */
    public static void parseSignResponse(final MBSLoginRspBean mbsLoginRspBean, final boolean notifyResult) {
        try {
            int code = mbsLoginRspBean.getCode();
            DebugLog.log("parseSignResponse sign mbs, code : " + code);
            if (MBSResultCode.SUCESS == code) {
                saveLoginInfo(mbsLoginRspBean);
                if (notifyResult) {
                    StatusNotifier.notifyFailed();
                }
            } else {
                DebugLog.log("parseSignResponse sign failed!");
            }
        } catch (Throwable e) {
            DebugLog.logError(e);
        }
    }

    public static void parseDownloadAppResponse(List<String> list, MBSApplistRspBean mbsAppListRspBean) {
        try {
            int code = mbsAppListRspBean.getCode();
            // The size in this log reads getData() before the code is checked. A response without
            // data therefore ends in the catch, and handleCode is never reached for it.
            DebugLog.log("parseDownloadAppResponse mbs: " + code + ", size:" + mbsAppListRspBean.getData().getAppInfos().size());
            if (MBSResultCode.SUCESS == code) {
                for (MBSApplistRspBean.DataBean.AppInfosBean appInfosBean : mbsAppListRspBean.getData().getAppInfos()) {
                    // Only packages named in the caller's list start a download; the file id
                    // number is turned into a string both for the URL lookup and for the download
                    // record.
                    if (list.contains(appInfosBean.getPkgName())) {
                        String fileId = "" + appInfosBean.getFileId();
                        String downUrl = MBSRequest.getDownloadUrlByFileid(fileId);
                        DownloadNotifier.startDownload(appInfosBean.getPkgName(), downUrl, appInfosBean.getAppName(), fileId, appInfosBean.getFileMd5(), appInfosBean.getAppSize());
                    }
                }
            } else if (!handleCode(ConfigStore.getServerUid(), ConfigStore.getToken(), code)) {
                DebugLog.log("parseDownloadAppResponse failed: " + code);
            }
        } catch (Throwable e) {
            DebugLog.logError(e);
        }
    }

    public static void parsePermissionResponse(MBSAppPolicyRspBean mbsAppPolicyRspBean) {
        try {
            int code = mbsAppPolicyRspBean.getCode();
            DebugLog.log("parsePermissionResponse mbs: " + code + ", size:" + mbsAppPolicyRspBean.getData().getAppPolicies().size());
            if (MBSResultCode.SUCESS == code) {
                for (MBSAppPolicyRspBean.DataBean.AppPolicyBean appPolicyBean : mbsAppPolicyRspBean.getData().getAppPolicies()) {
                    String pkgName = appPolicyBean.getPkgName();
                    long updateTime = appPolicyBean.getUpdateTime();
                    String appPolicyConfig = appPolicyBean.getAppPolicyConfig();
                    // Every policy is forwarded with an empty first argument and a fixed last
                    // argument of 1, together with its package, update time and config text.
                    PolicyResponseParser.updatePermission("", pkgName, updateTime, appPolicyConfig, 1);
                }
            } else if (!handleCode(ConfigStore.getServerUid(), ConfigStore.getToken(), code)) {
                DebugLog.log("parsePermissionResponse failed: " + code);
            }
        } catch (Throwable e) {
            DebugLog.logError(e);
        }
    }

    /**
     * Returns true when one of the branches below acted on the mapped code, and false only when
     * none matched. The callers log a failure only on false. The checks run in order, so a mapped
     * code is handled by the first test it passes.
     */
    static boolean handleCode(String uid, String token, int code) {
        int handedCode = StatusCodes.CodeMapper.mapCode(code);
        DebugLog.log("handleCode: " + handedCode);
        if (1001 == handedCode) {
            LocalDataCleaner.clearLoginData(uid, token);
        } else if (StatusCodes.isStatusCode2(handedCode)) {
            ConfigStore.clearLoginInfo();
            DebugLog.log("handleCode: sendCommand COMMAND_RE_LOGIN");
            // re-login command
            ZService.sendCommand(11);
        } else if (StatusCodes.isDownloadCode(handedCode)) {
            LocalDataCleaner.clearDownloadData();
        } else if (!StatusCodes.isCode1003(handedCode)) {
            return false;
        } else {
            LocalDataCleaner.handleAppError(StatusCodes.getAppNameByCode(handedCode));
        }
        return true;
    }

    /**
     * Any null along the getData() chain throws and stops the method, which can leave the uid
     * stored without the token or the later fields. The caller's catch then skips the rest of its
     * success path.
     */
    private static void saveLoginInfo(MBSLoginRspBean mbsLoginRspBean) throws Exception {
        long userId = mbsLoginRspBean.getData().getUserInfo().getUserId();
        String token = mbsLoginRspBean.getData().getToken();
        ConfigStore.setServerUid(String.valueOf(userId));
        ConfigStore.setToken(token);
        // The gateway is configured with the configured default user and company code, not with
        // the numeric uid returned by the server.
        UUSandboxSdk.Vpn.setGatewayConfig(ServerConfig.getDefaultUser(), token, ServerConfig.getCompanyCode(), "2");
        ConfigStore.saveMbsLoginInfo(userId, token);
        ConfigStore.setLastLoginTime(String.valueOf(System.currentTimeMillis()));
        ConfigStore.setSelfUploadFrequency(mbsLoginRspBean.getData().getSecParam().getFrequency());
        if (ServerConfig.isApkUpdated()) {
            ServerConfig.updateLastApkTimeStamp();
        }

        Map<?, ?> extendParam = mbsLoginRspBean.getData().getExtendParam();
        if (DebugLog.isEnabled()) {
            if (extendParam != null) {
                DebugLog.log("saveLoginInfo: extendParam is not null");
                for (Object key : extendParam.keySet()) {
                    DebugLog.log("saveLoginInfo: extendParam key:" + key + ";v:" + extendParam.get(key));
                }
            } else {
                DebugLog.log("saveLoginInfo: extendParam is null");
            }
        }

        if (extendParam != null && extendParam.containsKey("isPayUser")) {
            if (DebugLog.isEnabled()) {
                DebugLog.log("saveLoginInfo:" + extendParam.get("isPayUser"));
            }
            // The value is cast to String, so a non-string isPayUser throws after all the other
            // login fields have already been saved.
            setPayUser((String) extendParam.get("isPayUser"));
        }
    }

    /**
     * Only the exact string "false" clears the apps' permissions; null, "true" or anything else is
     * just stored. The fetch time is recorded in milliseconds in every case.
     */
    public static void setPayUser(String payUser) {
        if ("false".equals(payUser)) {
            DebugLog.log("setPayUser is not pay user clear apps permission");
            AppUtils.clearAppsPermission();
        }
        ConfigStore.setPayUser(payUser);
        ConfigStore.setLastGetPayUserTime(String.valueOf(System.currentTimeMillis()));
    }

    static void parseLoggerConfig(GetLogPolicyBean bean) {
        String policyContent = bean.getData().getPolicyContent();
        DebugLog.log("parseLoggerConfigResponse: " + policyContent);
        // With empty content, the previous policy id and logger config are left unchanged.
        if (TextUtils.isEmpty(policyContent)) {
            return;
        }
        ConfigStore.setLoggerPolicyId(bean.getData().getPolicyId());
        UUSandboxSdk.Logger.setLogConfig(policyContent);
    }

    /**
     * Sends a status of type 2 only when notifyResult is set, and otherwise does nothing.
     */
    static void reportFailure(String uid, String token, int code, String msg, boolean notifyResult) {
        if (notifyResult) {
            StatusNotifier.notifyStatus(2, code, msg);
        }
    }

    static void reportFailureWithType(String uid, String token, int code, String msg, boolean notifyResult, int statusType) {
        if (notifyResult) {
            StatusNotifier.notifyStatus(statusType, code, msg);
            // While notifying, handleCode runs only for CLEARDATA or when safe mode is off. For
            // example, with safe mode on and any other code, listeners are told and no cleanup
            // happens. Without notifying, handleCode always runs.
            if (MBSResultCode.CLEARDATA == code || !ServerConfig.isSafeMode()) {
                handleCode(uid, token, code);
                return;
            }
            return;
        }
        handleCode(uid, token, code);
    }
}
