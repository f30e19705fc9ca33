package com.gardatia.sandbox.sdk.daemon.mbs;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.welnetra.net.sdk.Apis;
import com.welnetra.net.sdk.MBSConfig;
import com.welnetra.net.sdk.MBSRequest;
import com.welnetra.net.sdk.MBSResultCode;
import com.welnetra.net.sdk.RequestCallback;
import com.welnetra.net.sdk.UploadBlockFileCallback;
import com.welnetra.net.sdk.bean.GetLogPolicyBean;
import com.welnetra.net.sdk.bean.MBSAppInfo;
import com.welnetra.net.sdk.bean.MBSAppPolicyRspBean;
import com.welnetra.net.sdk.bean.MBSApplistRspBean;
import com.welnetra.net.sdk.bean.MBSBaseRspBean;
import com.welnetra.net.sdk.bean.MBSCheckPayRspBean;
import com.welnetra.net.sdk.bean.MBSLoginRspBean;
import com.welnetra.net.sdk.bean.MBSUrlListRspBean;
import com.gardatia.sandbox.controller.utility.AppEnv;
import com.gardatia.sandbox.sdk.daemon.ZService;
import com.gardatia.sandbox.sdk.daemon.sdp.ShareLogService;
import com.gardatia.sandbox.sdk.daemon.utils.AppUtils;
import com.gardatia.sandbox.sdk.daemon.utils.ConfigStore;
import com.gardatia.sandbox.sdk.daemon.utils.DebugLog;
import com.gardatia.sandbox.sdk.daemon.utils.LocalDataCleaner;
import com.gardatia.sandbox.sdk.daemon.utils.LocaleHelper;
import com.gardatia.sandbox.sdk.daemon.utils.ReportUploader;
import com.gardatia.sandbox.sdk.daemon.utils.StatusMessages;
import com.gardatia.sandbox.sdk.daemon.utils.StatusNotifier;
import com.gardatia.sandbox.sdk.daemon.utils.TokenCodec;
import com.gardatia.sandboxsdk.publish.UUSandboxSdk;
import com.velnetec.platform.network.zhttp.base.HttpManager;
import com.velnetec.platform.network.zhttp.base.callback.StringCallback;
import com.velnetec.platform.network.zhttp.base.error.ErrorModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * mbs 接口调用方法集合类，
 * 提供业务层直接调用接口，不用关心其它技术细节。
 */
public class MbsApi {

    private static MBSBaseRspBean requestLogout(Context context, long userId, String token,
                                                String deviceId, final RequestCallback requestCallback) {
        MBSBaseRspBean mbsBaseRspBean = null;

        try {
            // Headers include the device id given by the caller. The returned bean is kept along
            // with the callback, so callers can check the result after the call returns.
            mbsBaseRspBean = HttpManager.postString(Apis.SERVER_SURL + Apis.URL_LOGOUT).headers
                    (RequestParamsBuilder.getAuthHeaders(context, userId,
                            token, deviceId)).content(Apis.getLogoutParam(context)).build
                    ().execute(new StringCallback<MBSBaseRspBean>() {

                @Override
                public void onSuccess(MBSBaseRspBean mbsBaseRspBean, Object... args) {
                    int code = mbsBaseRspBean.getCode();
                    if(requestCallback != null) {
                        requestCallback.onSuccess();
                    }
                }

                @Override
                public void onFailure(ErrorModel errorModel) {
                    String msg = errorModel.getMessage();
                    if(requestCallback != null) {
                        requestCallback.onFail(errorModel);
                    }
                }
            });

        }catch (Throwable t) {
            // Any exception while building or sending the request is reported as an error with
            // code -1 and the exception message.
            requestCallback.onFail(new ErrorModel(-1, t.getMessage()));
        }
        return mbsBaseRspBean;
    }

    private static MBSLoginRspBean requestSign(String userId, String token, final RequestCallback requestCallback){
        MBSLoginRspBean mbsLoginRspBean = null;
        try {
            // The sign endpoint path is appended to SERVER_SURL and UUSAF_EBASE here rather than
            // taken from Apis.
            String sign_url = Apis.SERVER_SURL +Apis.UUSAF_EBASE +"v1/sign";
            DebugLog.log("sign mbs start url:"+sign_url);

            Map<String, String> header = Apis.getAuthHeader(AppEnv.getContext(), Long.parseLong(userId), token);
            String content  = RequestParamsBuilder.getSignParams(AppEnv.getContext(),token);


            mbsLoginRspBean = HttpManager.postString(sign_url).headers(header).content(content).build().execute(new StringCallback<MBSLoginRspBean>() {

                @Override
                public void onSuccess(MBSLoginRspBean mbsLoginRspBean, Object... args) {

                    int code = mbsLoginRspBean.getCode();


                    // The response data is written out only when the MBS SDK's own log switch is
                    // on, independent of DebugLog.
                    if(MBSConfig.getInstance().isLogEnabled()) {
                        Object bean = mbsLoginRspBean.getData();
                        Log.d("MbsNetSdk", "rsp==" + bean.toString());
                    }

                }

                @Override
                public void onFailure(ErrorModel e) {
                    requestCallback.onFail(e);

                }

            });
        }catch (Throwable t) {
            Log.e("MbsNetSdk", "" + t.getMessage());
            // Exceptions are reported through the callback as code -1, and the method then returns
            // null.
            requestCallback.onFail(new ErrorModel(-1, t.getMessage()));
        }

        return mbsLoginRspBean;
    }

    /**
     * 从服务器获取 urllist 列表
     */
    public static void syncUrlList() {
        if(DebugLog.isEnabled()) {
            DebugLog.log("getUrlList: start.");
        }

        String uid = ConfigStore.getServerUid();
        String token = ConfigStore.getToken();

        // Both values must be present before the request. The uid must also parse as a long,
        // because parseLong below throws otherwise and this method has no catch.
        if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(token)) {
            DebugLog.log("getUrlList error, invalid userId, token!");
            return;
        }

        if(DebugLog.isEnabled()) {
            DebugLog.log("getUrlList: request");
        }
        MBSUrlListRspBean data = MBSRequest.clientUrlList(AppEnv.getContext(), Long.parseLong(uid), token, new RequestCallback() {
            @Override
            public void onSuccess() {
                DebugLog.log("getUrlList onSuccess");
            }
            @Override
            public void onFail(ErrorModel errorModel) {
                DebugLog.log("getUrlList onFail: " + errorModel);
            }
        });
        if(DebugLog.isEnabled()) {
            DebugLog.log("getUrlList: request: data:" + data);
        }

        if(data == null) {
            if(DebugLog.isEnabled()) {
                DebugLog.log("getUrlList: request: data is null :");
            }
            return;
        }

        if(DebugLog.isEnabled()) {
            DebugLog.log("getUrlList: request: data.code:" + data.getCode());
        }

        // The shared URL list is replaced only on a success code; any other result keeps the
        // previous list.
        if(data != null && data.getCode() == MBSResultCode.SUCESS)
        {
            ShareLogService.getInstance().setUrlList(data.getData());
        }
    }

    /**
     * 从服务器获取应用策略
     */
    public static void syncAppPolicy(final String uid, final String token) {
        try {

            List<MBSAppInfo> data = new ArrayList<>();
            List<AppUtils.AppInfo> appInfos = AppUtils.getAllAppInfos();
            if (appInfos != null && appInfos.size() > 0) {
                for (AppUtils.AppInfo info : appInfos) {
                    MBSAppInfo temp;
                    // Inline apps are reported with type 3 and others with type 1. Every entry
                    // carries the current sandbox engine version.
                    temp = new MBSAppInfo(info.packageName, info.isInline ? 3 : 1, info.versionName, info.versionCode, UUSandboxSdk.Sandbox.getEngineVersion(), info.appName, 1);
                    data.add(temp);
                }

            }

            // An empty app list still sends the request, with an empty list.
            DebugLog.log("getPermission mbs start :"+data.size());

            initLanguage();

            MBSAppPolicyRspBean rsp = MBSRequest.getAppConfig(AppEnv.getContext(), Long.parseLong(uid), token, data, new RequestCallback() {
                @Override
                public void onSuccess() {
                    DebugLog.log("getPermission mbs onSuccess");
                }

                @Override
                public void onFail(ErrorModel errorModel) {
                    DebugLog.log("getPermission mbs onFail: " + errorModel);
                    // Server error codes are handed to handleCode with this session's uid and
                    // token.
                    ServerResponses.handleCode(uid, token, errorModel.getCode());
                }
            });

            // No response object means nothing to apply; onFail has already handled the error
            // code.
            if(rsp == null) {
                return;
            }

            ServerResponses.parsePermissionResponse(rsp);
        } catch (Throwable t) {
            DebugLog.logError(t);
        }
    }

    public static void reportShareLogEvent(final String uid, final String token, final long operateTime, final ShareLogUploader.ShareLogParams shareLogParams) {
        try {
            if(DebugLog.isEnabled()) {
                DebugLog.log("reportShareLogEvent mbs start: operateTime:" + operateTime);
            }
            ShareLogUploader.reportShareLog(AppEnv.getContext(), Long.parseLong(uid), token,
                                            shareLogParams,
                                            new RequestCallback() {
                @Override
                public void onSuccess() {
                    if(DebugLog.isEnabled()) {
                        DebugLog.log("reportShareLogEvent mbs success operateTime:" + operateTime);
                    }
                    // The upload is keyed by operateTime as text and passes no file, since this
                    // report is not a file upload.
                    ReportUploader.onUploadFinish(null, true, String.valueOf(operateTime));
                }

                @Override
                public void onFail(ErrorModel errorModel) {
                    if(DebugLog.isEnabled()) {
                        DebugLog.log("reportShareLogEvent mbs fail: " + errorModel + ";operateTime:" + operateTime);
                    }
                    ServerResponses.handleCode(uid, token, errorModel.getCode());
                    ReportUploader.onUploadFinish(null, false, String.valueOf(operateTime));
                }
            });
        } catch (Throwable t) {
            DebugLog.logError(t);
        }
    }

    /**
     * 换设备退出登录
     */
    public static void changeDeviceLogout(final String uid, final String token, final String userInfo) {
        try {
            DebugLog.log("did change logout start uid:"+uid+";did:"+userInfo);

            // The userInfo value is sent as the device id of the logout request.
            MBSBaseRspBean rsp  = requestLogout(AppEnv.getContext(), Long.parseLong(uid), token, userInfo, new RequestCallback() {

                @Override
                public void onSuccess() {
                    DebugLog.log("did change logout mbs success");
                }

                @Override
                public void onFail(ErrorModel errorModel) {
                    DebugLog.log("did change logout mbs fail id:"+uid+";em:"+errorModel);
                }
            });

            if(DebugLog.isEnabled()) {
                if(rsp!=null){
                    DebugLog.log("did change logout mbs rsq code:" + rsp.getCode()+";msg:" + rsp.getMsg());
                }
                else{
                    DebugLog.log("did change logout mbs rsq == null");
                }
            }

            // Only a success code clears the old device id and starts a new login; otherwise the
            // stored id is kept.
            if(rsp != null && rsp.getCode() == MBSResultCode.SUCESS){
                DebugLog.log("did change logout mbs success setOldDeviceId \"\"");
                ServerConfig.setOldDeviceId("");
                ZService.reLogin();
            }

        } catch (Throwable t) {
            DebugLog.logError(t);
        }
    }

    public static void reportScreenShotEvent(final String bizId, final String uid, final String token, final long operateTime, final String operateType) {
        try {
            DebugLog.log("reportScreenShotEvent mbs start: operateTime:" + operateTime+";operateType:"+operateType);
            MBSRequest.reportScreenshotEvent(AppEnv.getContext(), Long.parseLong(uid), token,bizId,operateTime,operateType,new RequestCallback() {
                @Override
                public void onSuccess() {
                    DebugLog.log("reportScreenShotEvent mbs success operateTime:" + operateTime+";operateType:"+operateType);
                    ReportUploader.onUploadFinish(null, true, String.valueOf(operateTime));
                }

                @Override
                public void onFail(ErrorModel errorModel) {
                    DebugLog.log("reportScreenShotEvent mbs fail: " + errorModel + ";operateTime:" + operateTime+";operateType:"+operateType);
                    ServerResponses.handleCode(uid, token, errorModel.getCode());
                    ReportUploader.onUploadFinish(null, false, String.valueOf(operateTime));
                }
            });
        } catch (Throwable t) {
            DebugLog.logError(t);
        }
    }

    /**
     * 上传日志文件
     */
    public static void uploadLoggerFile(final String bizId, final String uid, final String token, final File file, final String remoteName, final boolean overwrite, final long timestamp) {
        try {

            DebugLog.log("uploadLoggerFile mbs start: " + file.getAbsolutePath() + ", " + timestamp);

            // The upload id is the hash of the absolute path, so the same path always gives the
            // same id. For example, a path "a" would give "97". Different paths can share a hash.
            MBSRequest.uploadBlockFile(AppEnv.getContext(), Long.parseLong(uid), token, file, String.valueOf(file.getAbsolutePath().hashCode()), 0, remoteName, overwrite, bizId, timestamp, "log", new UploadBlockFileCallback() {
                @Override
                public void onSuccess() {
                    DebugLog.log("uploadLoggerFile mbs success");
                    // Log uploads finish with the file and no timestamp key, unlike the screenshot
                    // and share-log uploads.
                    ReportUploader.onUploadFinish(file, true, null);
                }

                @Override
                public void onUploadBlockSuccess(int blockIndex) {
                    DebugLog.log("uploadLoggerFile mbs onUploadBlockSuccess: " + blockIndex);
                }

                @Override
                public void onFail(ErrorModel errorModel) {
                    DebugLog.log("uploadLoggerFile mbs fail: " + errorModel);
                    ServerResponses.handleCode(uid, token, errorModel.getCode());
                    ReportUploader.onUploadFinish(file, false, null);
                }
            });
        } catch (Throwable t) {
            DebugLog.logError(t);
        }
    }

    /**
     * 上传截屏/录屏
     * @param bizId     业务标识
     * @param uid       用户ID
     * @param token     用户token
     * @param file      上传图片/录屏的文件
     * @param remoteName    上传图片/录屏的文件名
     * @param operateTime   操作行为时间戳
     * @param type          上传类别区分，1 为截屏，其它为录屏
     */
    public static void uploadScreenShotFile(final String bizId, final String uid, final String token, final File file, final String remoteName, final boolean overwrite, final long operateTime, final int type) {
        try {

            DebugLog.log("uploadScreenShotFile mbs start");

            // A type of 1 uploads as "screenShot"; every other value uploads as "screenRecord".
            MBSRequest.uploadBlockFile(AppEnv.getContext(), Long.parseLong(uid), token, file, String.valueOf(file.getAbsolutePath().hashCode()), 0, remoteName, overwrite, bizId,operateTime, (1==type)?"screenShot":"screenRecord", new UploadBlockFileCallback() {
                @Override
                public void onSuccess() {
                    DebugLog.log("uploadScreenShotFile mbs success");
                    // Completion is keyed by both the file and operateTime.
                    ReportUploader.onUploadFinish(file, true, String.valueOf(operateTime));
                }

                @Override
                public void onUploadBlockSuccess(int blockIndex) {
                    DebugLog.log("uploadScreenShotFile mbs onUploadBlockSuccess: " + blockIndex);
                }

                @Override
                public void onFail(ErrorModel errorModel) {
                    DebugLog.log("uploadScreenShotFile mbs fail: " + errorModel);
                    ServerResponses.handleCode(uid, token, errorModel.getCode());
                    ReportUploader.onUploadFinish(file, false, String.valueOf(operateTime));
                }
            });
        } catch (Throwable t) {
            DebugLog.logError(t);
        }
    }

    /**
     * 调用mbs 上传分享日志文件接口
     */
    public static void uploadShareLogFile(final String bizId, final String uid, final String token,
                                          final File file, final String remoteName, final boolean
                                                  overwrite, final long timestamp,
                                          final ShareLogUploader.ShareLogParams shareLogParams) {
        // Share-log files are always uploaded under this fixed file type.
        String fileType = "appShareLogReport";

        try {
            if(DebugLog.isEnabled()) {
                DebugLog.log("uploadShareLogFile mbs start");
            }

            ShareLogUploader.uploadFile(AppEnv.getContext(), Long.parseLong(uid), token, file,
                                        String.valueOf(file.getAbsolutePath().hashCode()), 0, remoteName, overwrite,
                                        bizId, timestamp, fileType,
                                        new UploadBlockFileCallback() {
                @Override
                public void onSuccess() {
                    if(DebugLog.isEnabled()) {
                        DebugLog.log("uploadShareLogFile mbs success");
                    }

                    ReportUploader.onUploadFinish(file, true, String.valueOf(timestamp));
                }

                @Override
                public void onUploadBlockSuccess(int blockIndex) {
                    if(DebugLog.isEnabled()) {
                        DebugLog.log("uploadShareLogFile mbs onUploadBlockSuccess: " + blockIndex);
                    }
                }

                @Override
                public void onFail(ErrorModel errorModel) {
                    if(DebugLog.isEnabled()) {
                        DebugLog.log("uploadShareLogFile mbs fail: " + errorModel);
                    }

                    ServerResponses.handleCode(uid, token, errorModel.getCode());

                    ReportUploader.onUploadFinish(file, false, String.valueOf(timestamp));
                }
            }, shareLogParams);
        } catch (Throwable t) {
            DebugLog.logError(t);
        }

    }


    public static void downloadAppList(final String uid, final String token, final List<String> packages) {
        try {
            DebugLog.log("downloadApp mbs start");
            initLanguage();

            // The app list request is made without a package filter. The packages argument is used
            // only when parsing the response.
            MBSApplistRspBean rsp = MBSRequest.getApplist(AppEnv.getContext(), Long.parseLong(uid), token, null, 0, new RequestCallback() {
                @Override
                public void onSuccess() {
                    DebugLog.log("downloadApp mbs success");
                }

                @Override
                public void onFail(ErrorModel errorModel) {
                    DebugLog.log("downloadApp mbs fail: " + errorModel);
                    ServerResponses.handleCode(uid, token, errorModel.getCode());
                }
            });

            if (rsp != null) {
                ServerResponses.parseDownloadAppResponse(packages, rsp);
            }
        } catch (Throwable t) {
            DebugLog.logError(t);
        }
    }

    public static void logout(final String uid, final String token, final boolean notify, String userInfo) {
        try {
            DebugLog.log("logout mbs start");
            // This goes through the SDK's logout call, not requestLogout, so no device id is sent.
            MBSBaseRspBean rsp = MBSRequest.logout(AppEnv.getContext(), Long.parseLong(uid), token, new RequestCallback() {
                @Override
                public void onSuccess() {
                    DebugLog.log("logout mbs success");
                }

                @Override
                public void onFail(ErrorModel errorModel) {
                    DebugLog.log("logout mbs fail id:"+uid+";em:"+errorModel);
                    ServerResponses.reportFailure(uid, token, errorModel.getCode(), errorModel.getMessage(), notify);
                }
            });

            if(DebugLog.isEnabled()) {
                if(rsp!=null){
                    DebugLog.log("logout mbs rsq code:" + rsp.getCode()+";msg:" + rsp.getMsg());
                }
                else{
                    DebugLog.log("logout mbs rsq == null");
                }
            }

            // Logout info is cleared only after a success code. A failure code or a null response
            // stores uid, token and userInfo in ConfigStore. A thrown exception does neither.
            if(rsp != null && rsp.getCode() == MBSResultCode.SUCESS) {
                if (notify) {
                    StatusNotifier.notifyCompleted();
                }
                ConfigStore.clearLogoutInfo();
            }
            else{
                ConfigStore.saveLogoutInfo(uid,token,userInfo);
            }

        } catch (Throwable t) {
            DebugLog.logError(t);
        }
    }

    public static void login(boolean notify) {
        try {
            DebugLog.log("login mbs start:" + notify+";getUsername:"+ServerConfig.getDefaultUser());

            DebugLog.log("login mbs start loginType:" +MBSConfig.getInstance().getLoginType());


            // With notify set and a Lark app already logged in, no request is sent; callers only
            // get the started notification.
            if (notify && AppUtils.isLarkApp()) {
                if(ConfigStore.isLoggedIn()) {
                    DebugLog.log("login mbs start is lark and logined return");
                    StatusNotifier.notifyStarted();
                    return;
                }
            }

            initLanguage();

            MBSConfig.getInstance().setSandboxVersion(UUSandboxSdk.Sandbox.getEngineVersion());

            String pwd = ServerConfig.getDefaultPassword();

            String token = "";

            // Login type 8 is the token login noted below. In that mode pwd is passed through
            // unchanged, and token holds the credential instead.
            if(MBSConfig.getInstance().getLoginType() == 8)//token登录
            {
                // Accounts flagged as MBS login get a generated "custom:" token. Otherwise the
                // stored password is used as the token, or the user name when no password is
                // stored.
                if(ServerConfig.isMbsLoginAccount())
                    token = generateToken(ServerConfig.getDefaultUser(),ServerConfig.getDefaultPassword());
                else
                {
                    if(TextUtils.isEmpty(pwd)) {
                        token = ServerConfig.getDefaultUser();
                    } else {
                        token = pwd;
                    }

                }
                DebugLog.log("login generateToken token empty:"+TextUtils.isEmpty(token));
            }
            else if(MBSConfig.getInstance().getLoginType() == 0) {
                pwd = ServerConfig.getDefaultPassword();
            }
            else if(MBSConfig.getInstance().getLoginType() == 7 && TextUtils.isEmpty(pwd))
            {
                pwd = ServerConfig.getDefaultUser();
            }

            DebugLog.log("login mbs:" + notify+",loginName:"+ServerConfig.getDefaultUser());

            MBSLoginRspBean loginBean = MBSRequest.login(AppEnv.getContext(),
                    ServerConfig.getDefaultUser(), pwd, token, new RequestCallback() {
                        @Override
                        public void onSuccess() {
                            DebugLog.log("login mbs onSuccess");
                        }

                        @Override
                        public void onFail(ErrorModel errorModel) {
                            // Failure is reported against the last stored uid and token. Each
                            // falls back to "0" when empty, so the report never receives an empty
                            // id.
                            String uid = ConfigStore.getServerUidLast();
                            if (TextUtils.isEmpty(uid)) {
                                uid = "0";
                            }

                            String token = ConfigStore.getTokenLast();
                            if (TextUtils.isEmpty(token)) {
                                token = "0";
                            }

                            DebugLog.log("login mbs onFail: " + errorModel);
                            DebugLog.log("login mbs onFail: " + uid + ", " + notify);

                            ServerResponses.reportFailureWithType(uid, token, errorModel.getCode(), errorModel.getMessage(), notify,1);
                        }
                    });
            // A null bean means no response object came back, and onFail carries the outcome;
            // parsing is skipped.
            if(loginBean == null) {
                return;
            }

            ServerResponses.parseLoginResponse(loginBean,notify);
        } catch (Throwable t) {
            DebugLog.logError(t);
        }
    }

    /**
     * Detected language codes of 3 or more are sent as 1. For example, 3 becomes 1 and 2 stays 2.
     * It runs before each request that needs it, so MBSConfig carries the current setting.
     */
    private static void initLanguage() {
        int language = LocaleHelper.detectLanguageCode();
        if (language >= 3) {
            language = 1;
        }
        DebugLog.log("initLanguage: " + language);
        MBSConfig.getInstance().setLanguage(language);
    }

    public static void reportErase(String id, String eraseData) {
        try {
            DebugLog.log("reportErase mbs start: " + id + ", " + eraseData);
            initLanguage();
            // An eraseData of "0" is sent as an empty string; any other value, null included, is
            // passed as given.
            MBSRequest.reportErase(AppEnv.getContext(), Long.parseLong(id), "0".equals(eraseData) ? "" : eraseData, new RequestCallback() {
                @Override
                public void onSuccess() {
                    // Local data is cleaned only after the server accepts the erase report; on
                    // failure nothing is removed.
                    DebugLog.log("reportErase mbs success");
                    // 清理数据
                    LocalDataCleaner.clean();
                }

                @Override
                public void onFail(ErrorModel errorModel) {
                    DebugLog.log("reportErase mbs fail: " + errorModel);
                }
            });
        } catch (Throwable t) {
            DebugLog.logError(t);
        }
    }

    public static void uploadAppUsageFile(final String bizId, final String uid, final String token, final File file, final String remoteName, final boolean overwrite, final long timestamp) {
        try {
            DebugLog.log("uploadAppUsageFile mbs start: " + file.getAbsolutePath() + ",time" + timestamp);

            MBSRequest.uploadBlockFile(AppEnv.getContext(), Long.parseLong(uid), token, file, String.valueOf(file.getAbsolutePath().hashCode()), 0, remoteName, overwrite, bizId, timestamp, "appLog", new UploadBlockFileCallback() {
                @Override
                public void onSuccess() {
                    DebugLog.log("uploadAppUsageFile mbs success");

                    // 记录上传成功的时间戳
                    ConfigStore.setLastUploadAppUsageTime(String.valueOf(System.currentTimeMillis()));
                    ReportUploader.onUploadFinish(file, true, null);
                }

                @Override
                public void onUploadBlockSuccess(int blockIndex) {
                    DebugLog.log("uploadAppUsageFile mbs onUploadBlockSuccess: " + blockIndex);
                }

                @Override
                public void onFail(ErrorModel errorModel) {
                    DebugLog.log("uploadAppUsageFile mbs fail: " + errorModel);
                    ServerResponses.handleCode(uid, token, errorModel.getCode());
                    ReportUploader.onUploadFinish(file, false, null);
                }
            });
        } catch (Throwable t) {
            DebugLog.logError(t);
        }
    }

    public static void sign(boolean notify) {
        final String uid = ConfigStore.getServerUid();
        final String token = ConfigStore.getToken();

        DebugLog.log("sign mbs start uid:"+uid);


        // No network call is made without a usable session. A uid of "0" counts as missing, the
        // same as an empty one.
        if(TextUtils.isEmpty(uid) || "0".equals(uid) || TextUtils.isEmpty(token)) {
            if(notify){
                StatusNotifier.notifyStatus(9,
                        2,
                        StatusMessages.sessionInvalidMessages[LocaleHelper.detectLanguageCode()]);
            }
            return;
        }

        // Users flagged as non-paying are not signed. Only a failure notification is sent, and
        // only when notify is set.
        if(ConfigStore.isNonPayUser())
        {
            DebugLog.log("sign mbs return, is not pay user!");
            if(notify){
                StatusNotifier.notifyFailed();
            }
            return;
        }

        try {
            initLanguage();

            MBSConfig.getInstance().setSandboxVersion(UUSandboxSdk.Sandbox.getEngineVersion());

            MBSLoginRspBean rsp = requestSign(uid, token, new RequestCallback() {
                @Override
                public void onSuccess() {
                    DebugLog.log("sign mbs onSuccess");
                }

                @Override
                public void onFail(ErrorModel errorModel) {
                    // As in login, the report uses the last stored uid and token, each falling
                    // back to "0" when empty.
                    String uid = ConfigStore.getServerUidLast();
                    if (TextUtils.isEmpty(uid)) {
                        uid = "0";
                    }

                    String token = ConfigStore.getTokenLast();
                    if (TextUtils.isEmpty(token)) {
                        token = "0";
                    }

                    DebugLog.log("sign mbs onFail: " + errorModel);
                    DebugLog.log("sign mbs onFail: " + uid + ", " + notify);

                    // When the caller did not ask for notification, the server's own code and
                    // message are still posted as status 9. With notify set, the status is left to
                    // reportFailureWithType.
                    if(!notify) {
                        StatusNotifier.notifyStatus(9,
                                errorModel.getCode(),
                                errorModel.getMessage());
                    }

                    // Type 9 marks this as a sign failure; login reports with type 1.
                    ServerResponses.reportFailureWithType(uid, token, errorModel.getCode(), errorModel.getMessage(), notify,9);
                }
            });

            if(rsp == null) {
                return;
            }

            ServerResponses.parseSignResponse(rsp,notify);
        } catch (Throwable t) {
            DebugLog.logError(t);
        }
    }

    public static void getLoggerConfig(String id, String token) {
        try {
            GetLogPolicyBean rsp = MBSRequest.getPoilcy(AppEnv.getContext(), Long.parseLong(id), token,
                    0, 0 , new RequestCallback() {
                        @Override
                        public void onSuccess() {
                            DebugLog.log("getLoggerConfig success ");
                        }

                        @Override
                        public void onFail(ErrorModel errorModel) {
                            // Failures here are only logged; unlike the other calls, the error
                            // code is not passed to handleCode.
                            DebugLog.log("getLoggerConfig fail :" + errorModel);
                        }
                    });

            if (rsp != null) {
                ServerResponses.parseLoggerConfig(rsp);
            }
        } catch (Throwable t) {
            DebugLog.logError(t);
        }
    }

    public static void checkPayUser(boolean coldStart) {
        final String uid = ConfigStore.getServerUid();
        final String token = ConfigStore.getToken();

        if(TextUtils.isEmpty(uid) || TextUtils.isEmpty(token)) {
            DebugLog.log("checkPayUser error, invalid userId, token!");
            return;
        }

        // The value here is the result of isNonPayUser(), so true means the user is stored as not
        // paying, whatever the variable name says.
        boolean isPayUser = ConfigStore.isNonPayUser();
        DebugLog.log("checkPayUser isNotPayUser:"+isPayUser);
        boolean needSign = false;

        // A sign is queued only when a cold start finds the user flagged as non-paying and the
        // server then answers "true".
        if(coldStart && isPayUser)
        {
            needSign = true;
        }

        DebugLog.log("checkPayUser needSign:"+needSign+";coldLaunch:"+coldStart);


        // Request only in two cases. One is a cold start while the stored flag says non-paying.
        // The other is a paying flag whose status ConfigStore reports as out of date, cold start
        // or not. For example, a warm start with a non-paying flag ends in the final else, and a
        // paying, current flag ends in the inner else.
        if(coldStart || !isPayUser)
        {
            if(isPayUser || ConfigStore.isPayUserOutDate()) {

                MBSCheckPayRspBean rsp = MBSRequest.checkPayUser(AppEnv.getContext(),
                        Long.parseLong(uid), token, new RequestCallback() {
                    @Override
                    public void onSuccess() {
                        DebugLog.log("checkPayUser onSuccess");
                    }

                    @Override
                    public void onFail(ErrorModel errorModel) {
                        if (DebugLog.isEnabled()) {
                            DebugLog.log("checkPayUser onFail: " + errorModel);
                        }
                    }
                });

                if (rsp != null && rsp.getCode() == MBSResultCode.SUCESS) {
                    Map data = rsp.getData();
                    if (data != null && data.containsKey("isPayUser")) {
                        // The server sends isPayUser as text, and it is stored as given; only the
                        // exact string "true" triggers the sign below.
                        String isPayUser2 = (String) rsp.getData().get("isPayUser");
                        if (DebugLog.isEnabled()) {
                            DebugLog.log("checkPayUser:" + isPayUser2);
                        }
                        ServerResponses.setPayUser(isPayUser2);

                        if(needSign && "true".equals(isPayUser2)) {
                            if (DebugLog.isEnabled()) {
                                DebugLog.log("checkPayUser needSign sendSignCmd isPayUser:" + isPayUser2 + ";needSign:" + needSign);
                            }
                            ZService.sendSignCmd(false);
                        }

                    }
                }
            }
            else
            {
                DebugLog.log("checkPayUser isPayUser and not OutDate return");
            }
        }
        else
        {
            DebugLog.log("checkPayUser isNotPayUser and not cold launch return");
        }
    }

    /**
     * The token is "custom:" followed by the encoded JSON object with username and password
     * fields.
     */
    private static String generateToken(String uid, String pwd) {

        JSONObject mJSONObject = new JSONObject();
        // The prefix is set before encoding. If building or encoding the JSON throws, the bare
        // "custom:" is returned with nothing after it.
        String token = "custom:";
        try {
            mJSONObject.put("username", uid);
            mJSONObject.put("password", pwd);
            String inneryKey = TokenCodec.encode(mJSONObject.toString());
            token = "custom:" + inneryKey;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return token;
    }
}
