/*
 * Sends the SDK's requests to the server at Apis.SERVER_SURL as static calls: login and logout,
 * app lists and policies, payment and upgrade checks, erase and screenshot reports, file uploads
 * and file downloads. Most calls build headers with Apis.getAuthHeader from a user id and token,
 * and a body or form params from an Apis helper. They then hand the result to an HttpManager
 * StringCallback that forwards failures to the caller's callback as an ErrorModel. Uploads move
 * through a chain: uploadBlockFile sends the file in blocks through NetWork,
 * uploadBlockFileComplete asks the server for the file id, and reportScreenshot posts the record
 * that matches the operate type. Several methods go ahead only after checkLogin accepts the id and
 * token, while login builds its headers with id 0 and an empty token. Downloads run in a
 * DownloaderTask that writes the stream to disk off the main thread and reports progress and the
 * saved path through DownloadFileCallback.
 */
package com.welnetra.net.sdk;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.apm.agent.instrumentation.HttpInstrumentation;
import com.welnetra.net.sdk.additional.NetWork;
import com.welnetra.net.sdk.bean.GetLogPolicyBean;
import com.welnetra.net.sdk.bean.MBSAppChangeRspBean;
import com.welnetra.net.sdk.bean.MBSAppInfo;
import com.welnetra.net.sdk.bean.MBSAppPolicyRspBean;
import com.welnetra.net.sdk.bean.MBSApplistRspBean;
import com.welnetra.net.sdk.bean.MBSBaseRspBean;
import com.welnetra.net.sdk.bean.MBSCheckPayRspBean;
import com.welnetra.net.sdk.bean.MBSLoginRspBean;
import com.welnetra.net.sdk.bean.MBSUploadFileRspBean;
import com.welnetra.net.sdk.bean.MBSUrlListRspBean;
import com.welnetra.net.sdk.bean.MBSVSAClientUpgradeRspBean;
import com.gardatia.net.http.upload.UploadInfo;
import com.velnetec.platform.network.zhttp.base.HttpManager;
import com.velnetec.platform.network.zhttp.base.callback.StringCallback;
import com.velnetec.platform.network.zhttp.base.error.ErrorModel;
import com.ixvitro.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 网络请求接口类
 */
public class MBSRequest {

    /**
     * Posts the app list to the app-change endpoint only when checkLogin passes, and returns
     * whatever the request's execute call returns. When the login check fails, it returns null and
     * requestCallback is not called at all.
     */
    public static MBSAppChangeRspBean checkAppChange(final Context context, long userid, String token, List<MBSAppInfo> appInfoList, final RequestCallback requestCallback) {
        try {
            if (checkLogin(userid, token)) {
                // The request body comes from Apis.getAppChangesParam, built from the context and
                // the app list, and the headers come from the same auth-header helper used by the
                // other session calls.
                return HttpManager.postString(Apis.SERVER_SURL + Apis.URL_APP_APPCHANGES).headers(Apis.getAuthHeader(context, userid, token)).content(Apis.getAppChangesParam(context, appInfoList)).build().execute(new StringCallback<MBSAppChangeRspBean>() {
                    @Override
                    public void onFailure(ErrorModel errorModel) {
                        requestCallback.onFail(errorModel);
                    }

                    @Override
                    public void onSuccess(MBSAppChangeRspBean result, Object... extra) {
                        int code = result.getCode();
                    }
                });
            }
        } catch (Throwable e) {
            // Catching Throwable rather than Exception means errors raised while building or
            // running the request also reach the caller as an ErrorModel with code -1. The message
            // may be null.
            requestCallback.onFail(new ErrorModel(-1, e.getMessage()));
        }
        return null;
    }

    /**
     * Accepts a caller only when the user id is strictly positive and the token is neither null
     * nor empty. For example, id 12 with token "abc" passes, while id 0 or an empty token fails.
     * login sends id 0 and an empty token and does not go through this check.
     */
    private static boolean checkLogin(long userid, String token) {
        if (userid > 0 && !TextUtils.isEmpty(token)) {
            return true;
        }

        return false;
    }

    /**
     * 查看是否有支付权限
     */
    public static MBSCheckPayRspBean checkPayUser(Context context, long userid, String token, final RequestCallback requestCallback) {
        try {
            // This request is sent without the checkLogin gate, with an empty string as the body.
            // Both handlers check requestCallback for null before using it.
            return HttpManager.postString(Apis.SERVER_SURL + "/examplevendor/mos/custom/rest/examplecorp/v1/checkPayUser").headers(Apis.getAuthHeader(context, userid, token)).content("").build().execute(new StringCallback<MBSCheckPayRspBean>() {
                @Override
                public void onFailure(ErrorModel errorModel) {
                    String message = errorModel.getMessage();
                    if (requestCallback != null) {
                        requestCallback.onFail(errorModel);
                    }
                }

                @Override
                public void onSuccess(MBSCheckPayRspBean result, Object... extra) {
                    int code = result.getCode();
                    if (requestCallback != null) {
                        requestCallback.onSuccess();
                    }
                }
            });
        } catch (Throwable e) {
            requestCallback.onFail(new ErrorModel(-1, e.getMessage()));
        }

        return null;
    }

    /**
     * version, platform and type are passed unchanged to Apis.getVsaClientUpgrade to form the
     * body. The request is sent only when checkLogin passes; otherwise the method returns null
     * without calling the callback.
     */
    public static MBSVSAClientUpgradeRspBean checkVsaClientUpgrade(Context context, long userid, String token, String version, String platform, String type, final RequestCallback requestCallback) {
        try {
            if (checkLogin(userid, token)) {
                return HttpManager.postString(Apis.SERVER_SURL + Apis.BASE_VSACLIENTUPGRADE).headers(Apis.getAuthHeader(context, userid, token)).content(Apis.getVsaClientUpgrade(version, platform, type)).build().execute(new StringCallback<MBSVSAClientUpgradeRspBean>() {
                    @Override
                    public void onFailure(ErrorModel errorModel) {
                        requestCallback.onFail(errorModel);
                    }

                    @Override
                    public void onSuccess(MBSVSAClientUpgradeRspBean result, Object... extra) {
                        int code = result.getCode();
                    }
                });
            }
        } catch (Throwable e) {
            requestCallback.onFail(new ErrorModel(-1, e.getMessage()));
        }
        return null;
    }

    public static MBSUrlListRspBean clientUrlList(Context context, long userid, String token, final RequestCallback requestCallback) {
        try {
            // Like checkPayUser, this posts an empty body with no checkLogin gate, and calls
            // requestCallback.onSuccess on any parsed response without looking at its code.
            return HttpManager.postString(Apis.SERVER_SURL + "/examplevendor/mos/custom/rest/examplecorp/v1/clientUrlList")
                    .headers(Apis.getAuthHeader(context, userid, token)).content("").build().execute(new StringCallback<MBSUrlListRspBean>() {
                @Override
                public void onFailure(ErrorModel errorModel) {
                    String message = errorModel.getMessage();
                    if (requestCallback != null) {
                        requestCallback.onFail(errorModel);
                    }
                }

                @Override
                public void onSuccess(MBSUrlListRspBean result, Object... extra) {
                    int code = result.getCode();

                    if (requestCallback != null) {
                        requestCallback.onSuccess();
                    }
                }
            });
        } catch (Throwable e) {
            requestCallback.onFail(new ErrorModel(-1, e.getMessage()));
        }
        return null;
    }

    /**
     * A new DownloaderTask is created for each call, because an AsyncTask instance can be executed
     * only once. AsyncTask.execute has to be called from the main thread.
     */
    public static void downloadFile(String fileid, String path, String filename, DownloadFileCallback keyArrayCallback) {
        String downloadUrlByFileid = getDownloadUrlByFileid(fileid);
        DownloaderTask downloaderTask = new DownloaderTask(path, filename, keyArrayCallback);
        downloaderTask.execute(downloadUrlByFileid);
    }

    /**
     * Returns the same URL that checkAppChange posts to, so callers can use the endpoint without
     * sending the request.
     */
    public static String getAppChangeUrl() {
        return Apis.SERVER_SURL + Apis.URL_APP_APPCHANGES;
    }

    public static MBSAppPolicyRspBean getAppConfig(final Context context, long userId, String token, List<MBSAppInfo> appInfoList, final RequestCallback requestCallback) {
        try {
            if (checkLogin(userId, token)) {
            //获取信任证书
                HttpManager.getInstance().setCertificates();
                return HttpManager.postString(Apis.SERVER_SURL + Apis.URL_APP_GETAPPPOLICY).headers(Apis.getAuthHeader(context, userId, token)).content(Apis.getAppPolicyParam(context, appInfoList)).build().execute(new StringCallback<MBSAppPolicyRspBean>() {
                    @Override
                    public void onFailure(ErrorModel errorModel) {
                        requestCallback.onFail(errorModel);
                    }

                    @Override
                    public void onSuccess(MBSAppPolicyRspBean result, Object... extra) {
                        int code = result.getCode();
                    }
                });
            }
        } catch (Throwable e) {
            requestCallback.onFail(new ErrorModel(-1, e.getMessage()));
        }
        return null;
    }

    public static MBSApplistRspBean getApplist(final Context context, long userid, String token, List<MBSAppInfo> appInfoList, int limit, final RequestCallback requestCallback) {
        try {
            if (checkLogin(userid, token)) {

                // limit is passed together with the app list into Apis.getApplistRequestParam. The
                // request is skipped, and null is returned, when checkLogin fails.
                return HttpManager.postString(Apis.SERVER_SURL + Apis.URL_APPLIST)
                        .headers(Apis.getAuthHeader(context, userid, token))
                        .content(Apis.getApplistRequestParam(context, appInfoList, limit)).build().execute(new StringCallback<MBSApplistRspBean>() {
                            @Override
                            public void onFailure(ErrorModel errorModel) {
                                requestCallback.onFail(errorModel);
                            }

                            @Override
                            public void onSuccess(MBSApplistRspBean result, Object... extra) {
                                int code = result.getCode();


                            }
                        });


            }
        } catch (Throwable e) {
            requestCallback.onFail(new ErrorModel(-1, e.getMessage()));
        }
        return null;
    }

    /**
     * Takes the "Authorization" entry from the same header map that the requests send. If building
     * the map throws, or the value is not a String (the cast throws ClassCastException), the
     * method returns null.
     */
    public static String getAuthorizationHead(final Context context, long userid, String token) {
        try {
            Map authHeader = Apis.getAuthHeader(context, userid, token);
            return (String) authHeader.get("Authorization");
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 根据fileid拼接出下载的url
     */
    public static String getDownloadUrlByFileid(String fileid) {
        // Joins the base URL, the transfer path, the file id and the org code held in MBSConfig.
        // For example, fileid "42" with org code "ORG" ends in
        // "v1/downloadFile?fileId=42&orgCode=ORG". fileid is not URL-encoded, so it must already
        // be safe to use in a query string.
        return Apis.SERVER_SURL + Apis.UUSAF_TRANSFER_EBASE + "v1/downloadFile?fileId=" + fileid + "&orgCode=" + MBSConfig.getInstance().getOrgCode();
    }

    /**
     * 获取策略
     */
    public static GetLogPolicyBean getPoilcy(Context context, long userid, String token, long operateTime, long policyId, final RequestCallback requestCallback) {
        // operateTime and policyId go into the body through Apis.getPolicyParams. There is no
        // checkLogin gate, and failures reach requestCallback.onFail.
        try {
            return HttpManager.postString(Apis.SERVER_SURL + "/examplevendor/mos/client/rest/report/v1/getPolicy")
                    .headers(Apis.getAuthHeader(context, userid, token))
                    .content(Apis.getPolicyParams(context, operateTime, policyId)).build().execute(new StringCallback<GetLogPolicyBean>() {
                @Override
                public void onFailure(ErrorModel errorModel) {
                    requestCallback.onFail(errorModel);
                }

                @Override
                public void onSuccess(GetLogPolicyBean result, Object... extra) {
                    result.getData().getPolicyCode();
                }
            });
        } catch (Throwable e) {
            requestCallback.onFail(new ErrorModel(-1, e.getMessage()));
        }
        return null;
    }

    public static MBSLoginRspBean login(Context context, String orgCode, String sandboxVersion, final RequestCallback requestCallback) {
        // The sandbox version is stored in the MBSConfig singleton before delegating, so it is
        // already set when the login request is built. pkg and the encrypted org code are passed
        // as empty strings.
        MBSConfig.getInstance().setSandboxVersion(sandboxVersion);
        return login(context, orgCode, "", "", requestCallback);
    }

    /**
     * 登录验证
     *
     * @param orgCode         盒子企业标识
     * @param requestCallback 验证返回回调
     */
    public static MBSLoginRspBean login(Context context, String orgCode, String pkg, String encrypedOrgCode, final RequestCallback requestCallback) {
        try {
            String url = Apis.SERVER_SURL + Apis.URL_LOGIN;
            // No session exists yet at login, so the auth header is built with user id 0 and an
            // empty token.
            Map headers = Apis.getAuthHeader(context, 0, "");
            String content = Apis.getLoginRequestParam(context, orgCode, pkg, encrypedOrgCode);
            // With logging enabled in MBSConfig, the full URL, headers and body are written to the
            // debug log under the tag MbsNetSdk.
            if (MBSConfig.getInstance().isLogEnabled()) {
                Log.d("MbsNetSdk", "url==" + url);
                Log.d("MbsNetSdk", "headers==" + headers.toString());
                Log.d("MbsNetSdk", "content==" + content);
            }
            return HttpManager.postString(url).headers(headers).content(content).build().execute(new StringCallback<MBSLoginRspBean>() {
                @Override
                public void onFailure(ErrorModel errorModel) {
                    requestCallback.onFail(errorModel);
                }

                @Override
                public void onSuccess(MBSLoginRspBean result, Object... extra) {
                    if (MBSConfig.getInstance().isLogEnabled()) {
                        // This reads result.getData(), so a response without a data object throws
                        // inside the success handler whenever logging is enabled.
                        Log.d("MbsNetSdk", "rsp==" + result.getData().toString());
                    }
                    int code = result.getCode();
                }
            });
        } catch (Throwable e) {
            // Appending an empty string turns a null message into the text "null", so Log.e always
            // receives a non-null string.
            Log.e("MbsNetSdk", e.getMessage() + "");
            requestCallback.onFail(new ErrorModel(-1, e.getMessage()));
        }
        return null;
    }

    /**
     * 退出登录
     */
    public static MBSBaseRspBean logout(Context context, long userid, String token, final RequestCallback requestCallback) {
        try {
            // The logout body comes from Apis.getLogoutParam(context). There is no checkLogin
            // gate, so the request is sent even with id 0 or an empty token.
            return HttpManager.postString(Apis.SERVER_SURL + Apis.URL_LOGOUT).headers(Apis.getAuthHeader(context, userid, token)).content(Apis.getLogoutParam(context)).build().execute(new StringCallback<MBSBaseRspBean>() {
                @Override
                public void onFailure(ErrorModel errorModel) {

                    String message = errorModel.getMessage();
                    if (requestCallback != null) {
                        requestCallback.onFail(errorModel);
                    }
                }

                @Override
                public void onSuccess(MBSBaseRspBean result, Object... extra) {
                    int code = result.getCode();
                    if (requestCallback != null) {
                        requestCallback.onSuccess();
                    }
                }
            });
        } catch (Throwable e) {
            requestCallback.onFail(new ErrorModel(-1, e.getMessage()));
        }
        return null;
    }

    /**
     * 上报擦除
     */
    public static MBSBaseRspBean reportErase(Context context, long userid, String token, final RequestCallback requestCallback) {
        try {
            // Posts the erase report body from Apis.getReportEraseParam to the security-signal
            // callback endpoint. Any parsed response counts as success for the callback, whatever
            // its code.
            return HttpManager.postString(Apis.SERVER_SURL + Apis.URL_SECURITY_SIGNAL_CALLBACK).headers(Apis.getAuthHeader(context, userid, token)).content(Apis.getReportEraseParam(context)).build().execute(new StringCallback<MBSBaseRspBean>() {
                @Override
                public void onFailure(ErrorModel errorModel) {
                    String message = errorModel.getMessage();
                    if (requestCallback != null) {
                        requestCallback.onFail(errorModel);
                    }
                }

                @Override
                public void onSuccess(MBSBaseRspBean result, Object... extra) {
                    int code = result.getCode();

                    if (requestCallback != null) {
                        requestCallback.onSuccess();
                    }
                }
            });
        } catch (Throwable e) {
            requestCallback.onFail(new ErrorModel(-1, e.getMessage()));
        }
        return null;
    }

    /**
     * Records an uploaded screenshot by sending form params rather than a raw body. A server code
     * of 0 means success, and any other code is passed to onFail together with the server's
     * message. Throwables here are only printed, so a failure while building the request, or a
     * failed checkLogin, leaves requestCallback uncalled.
     */
    public static void reportScreenshot(Context context, long userid, String token, final long fileid, final String appName, final long operateTime, final String action, final RequestCallback requestCallback) {
        try {
            if (checkLogin(userid, token)) {
                HttpManager.postString(Apis.SERVER_SURL + Apis.URL_SECURITY_UPLOAD_SCREENSHOT).headers(Apis.getAuthHeader(context, userid, token)).params(Apis.getUploadScreenshotParams(context, fileid, appName, operateTime, action)).build().execute(new StringCallback<MBSBaseRspBean>() {
                    @Override
                    public void onFailure(ErrorModel errorModel) {
                        requestCallback.onFail(errorModel);
                    }

                    @Override
                    public void onSuccess(MBSBaseRspBean result, Object... extra) {
                        int code = result.getCode();

                        if (code == 0) {
                            requestCallback.onSuccess();
                        } else {
                            requestCallback.onFail(new ErrorModel(code, result.getMsg()));
                        }
                    }
                });
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Chooses the report endpoint by operateType: "log", "appLog" and "appShareLog" each have
     * their own endpoint, and any other value is sent to the screenshot endpoint with operateType
     * as the action. operateTimeOrPolicyId means a policy id or an operate time depending on the
     * branch, and map is used only by the "appShareLog" branch.
     */
    public static void reportScreenshot(Context context, long userid, String token, final long fileid, final String appName, final long operateTimeOrPolicyId, final String operateType, UploadBlockFileCallback uploadBlockFileCallback, final File file, final boolean delFile, Map<String, Object> map) {
        try {
            if (checkLogin(userid, token)) {
                // The comparison is case-sensitive. A null operateType throws here; the exception
                // is caught below and only printed, so uploadBlockFileCallback is not called.
                if (operateType.equals("log")) {//上报日志
                    // For logs, the params are built as getUploadLogParams(1, fileid,
                    // operateTimeOrPolicyId), with a fixed first argument of 1.
                    HttpManager.postString(Apis.SERVER_SURL + "/examplevendor/mos/client/rest/report/v1/uploadLog").headers(Apis.getAuthHeader(context, userid, token)).params(Apis.getUploadLogParams(1, fileid, operateTimeOrPolicyId)).build().execute(new StringCallback<MBSBaseRspBean>() {
                        @Override
                        public void onFailure(ErrorModel errorModel) {
                            uploadBlockFileCallback.onFail(errorModel);
                        }

                        @Override
                        public void onSuccess(MBSBaseRspBean result, Object... extra) {
                            int code = result.getCode();

                            if (code == 0) {
                                // The local file is deleted only in this "log" branch, and only
                                // after the server returns code 0, so a rejected report leaves the
                                // file on disk.
                                if (delFile) {
                                    if (file != null) {
                                        file.delete();
                                    }
                                }
                                uploadBlockFileCallback.onSuccess();
                            } else {
                                uploadBlockFileCallback.onFail(new ErrorModel(code, result.getMsg()));
                            }
                        }
                    });
                }
                else if (operateType.equals("appLog")){ //上报应用日志
                    HttpManager.postString(Apis.SERVER_SURL + "/examplevendor/mos/client/rest/security/v1/appLogReport").headers(Apis.getAuthHeader(context, userid, token)).params(Apis.getUploadAppShareLogParams(fileid)).build().execute(new StringCallback<MBSBaseRspBean>() {
                        @Override
                        public void onFailure(ErrorModel errorModel) {
                            uploadBlockFileCallback.onFail(errorModel);
                        }

                        @Override
                        public void onSuccess(MBSBaseRspBean result, Object... extra) {
                            int code = result.getCode();
                            if (code == 0) {
                                uploadBlockFileCallback.onSuccess();
                            } else {
                                uploadBlockFileCallback.onFail(new ErrorModel(code, result.getMsg()));
                            }
                        }
                    });
                } else if (operateType.equals("appShareLog")) { //上报应用分享日志
                    HttpManager.postString(Apis.SERVER_SURL + "/examplevendor/mos/client/rest/security/v1/appShareLogReport").headers(Apis.getAuthHeader(context, userid, token)).params(Apis.getUploadAppLogParams(fileid, map)).build().execute(new StringCallback<MBSBaseRspBean>() {
                        @Override
                        public void onFailure(ErrorModel errorModel) {
                            uploadBlockFileCallback.onFail(errorModel);
                        }

                        @Override
                        public void onSuccess(MBSBaseRspBean result, Object... extra) {
                            int code = result.getCode();
                            if (code == 0) {
                                uploadBlockFileCallback.onSuccess();
                            } else {
                                uploadBlockFileCallback.onFail(new ErrorModel(code, result.getMsg()));
                            }
                        }
                    });
                }
                else {
                    // Any operateType that matches none of the three names ends up here, for
                    // example "screenshot", and is sent as the action of a screenshot record.
                    HttpManager.postString(Apis.SERVER_SURL + Apis.URL_SECURITY_UPLOAD_SCREENSHOT).headers(Apis.getAuthHeader(context, userid, token)).params(Apis.getUploadScreenshotParams(context, fileid, appName, operateTimeOrPolicyId, operateType)).build().execute(new StringCallback<MBSBaseRspBean>() {
                        @Override
                        public void onFailure(ErrorModel errorModel) {
                            uploadBlockFileCallback.onFail(errorModel);
                        }

                        @Override
                        public void onSuccess(MBSBaseRspBean result, Object... extra) {
                            int code = result.getCode();
                            if (code == 0) {
                                uploadBlockFileCallback.onSuccess();
                            } else {
                                uploadBlockFileCallback.onFail(new ErrorModel(code, result.getMsg()));
                            }
                        }
                    });
                }
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports a screenshot action that has no uploaded file by passing -1 as the file id. There is
     * no checkLogin gate. Only Exception is caught, so an Error thrown while building the request
     * propagates to the caller.
     */
    public static void reportScreenshotEvent(Context context, long userid, String token, String appName, long time, String action, final RequestCallback requestCallback) {
        try {
            HttpManager.postString(Apis.SERVER_SURL + Apis.URL_SECURITY_UPLOAD_SCREENSHOT).headers(Apis.getAuthHeader(context, userid, token)).params(Apis.getUploadScreenshotParams(context, -1, appName, time, action)).build().execute(new StringCallback<MBSBaseRspBean>() {
                @Override
                public void onFailure(ErrorModel errorModel) {
                    requestCallback.onFail(errorModel);
                }

                @Override
                public void onSuccess(MBSBaseRspBean result, Object... extra) {
                    int code = result.getCode();

                    if (code == 0) {
                        requestCallback.onSuccess();
                    } else {
                        requestCallback.onFail(new ErrorModel(code, result.getMsg()));
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Entry point of the block-upload chain. The file is sent in blocks through NetWork, each
     * finished block is reported through onUploadBlockSuccess, and the whole upload then continues
     * to uploadBlockFileComplete with an empty map. Both a missing file and an empty policyCode
     * fail with the same "file not found!" message and code -1.
     */
    public static void uploadBlockFile(final Context context, final long userid, final String token, final File file, String fileCode, int blockSec, String policyCode, final boolean delFile, final String appName, final long operateTimeOrPolicyId, final String operateType, final UploadBlockFileCallback uploadBlockFileCallback) {

        if (file == null || !file.exists() || TextUtils.isEmpty(policyCode)) {
            uploadBlockFileCallback.onFail(new ErrorModel(-1, "file not found!"));
            return;
        }
        try {

            if (checkLogin(userid, token)) {
                // UploadInfo is built from the absolute path and blockSec, which is handed on
                // unchanged to the UploadInfo constructor.
                final UploadInfo uploadInfo = new UploadInfo(file.getAbsolutePath(), blockSec);
                // A non-empty fileCode replaces the code that UploadInfo would otherwise hold.
                // This lets the caller pass an existing code for the file.
                if (!TextUtils.isEmpty(fileCode)) {
                    uploadInfo.fileCode = fileCode;
                }
                // NetWork.uploadBlockFile takes the session as a LoginDataBean, so the id, token
                // and context are copied into a fresh holder for each upload.
                LoginDataBean dataBean = new LoginDataBean();
                dataBean.token = token;
                dataBean.userId = userid;
                dataBean.context = context;
                NetWork.IUploadCallback iUploadCallback = new NetWork.IUploadCallback() {
                    @Override
                    public void onUploadBlockSuccess(int index) {

                        uploadBlockFileCallback.onUploadBlockSuccess(index);
                    }

                    @Override
                    public void onSuccess(String response) {

                        // After the last block, the server has to be told that the upload is done
                        // before a file id exists. The empty map means the "appShareLog" branch of
                        // reportScreenshot receives no extra fields from this overload.
                        uploadBlockFileComplete(context, userid, token, uploadInfo, appName, operateTimeOrPolicyId, operateType, uploadBlockFileCallback, file, delFile, new HashMap<String, Object>());
                    }

                    // Byte progress from NetWork is ignored; callers see progress only as block
                    // indexes through onUploadBlockSuccess.
                    @Override
                    public void onProgress(long total, long current) {

                    }

                    @Override
                    public void onFail(String response) {

                        // NetWork reports failure as a raw response string, which is wrapped with
                        // code -1 so that every failure reaches the caller as an ErrorModel.
                        uploadBlockFileCallback.onFail(new ErrorModel(-1, response));

                    }
                };

                NetWork.uploadBlockFile(Apis.SERVER_SURL + Apis.URL_UPLOADBLOCKFILE, dataBean, uploadInfo, policyCode, iUploadCallback);
            } else {

                // When checkLogin fails, the not-logged-in message is sent to the caller with code
                // -1 before any upload starts.
                uploadBlockFileCallback.onFail(new ErrorModel(-1, "未登陆"));
            }
        } catch (Exception e) {
            uploadBlockFileCallback.onFail(new ErrorModel(-1, e.getMessage()));
        }

    }

    /**
     * Same block-upload flow as the overload above, except that the caller's map is passed through
     * uploadBlockFileComplete to reportScreenshot. There it supplies the extra params for
     * "appShareLog" reports. The map is captured by the inner callback and used after the upload
     * finishes, so it should not be changed while the upload is running.
     */
    public static void uploadBlockFile(final Context context, final long userid, final String token, final File file, String fileCode, int blockSec, String policyCode, final boolean delFile, final String appName, final long operateTimeOrPolicyId, final String operateType, Map<String, Object> map, final UploadBlockFileCallback uploadBlockFileCallback) {

        if (file == null || !file.exists() || TextUtils.isEmpty(policyCode)) {
            uploadBlockFileCallback.onFail(new ErrorModel(-1, "file not found!"));
            return;
        }
        try {

            if (checkLogin(userid, token)) {
                final UploadInfo uploadInfo = new UploadInfo(file.getAbsolutePath(), blockSec);
                if (!TextUtils.isEmpty(fileCode)) {
                    uploadInfo.fileCode = fileCode;
                }
                LoginDataBean dataBean = new LoginDataBean();
                dataBean.token = token;
                dataBean.userId = userid;
                dataBean.context = context;
                NetWork.IUploadCallback iUploadCallback = new NetWork.IUploadCallback() {
                    @Override
                    public void onUploadBlockSuccess(int index) {

                        uploadBlockFileCallback.onUploadBlockSuccess(index);
                    }

                    @Override
                    public void onSuccess(String response) {


                        uploadBlockFileComplete(context, userid, token, uploadInfo, appName, operateTimeOrPolicyId, operateType, uploadBlockFileCallback, file, delFile, map);
                    }

                    @Override
                    public void onProgress(long total, long current) {

                    }

                    @Override
                    public void onFail(String response) {

                        uploadBlockFileCallback.onFail(new ErrorModel(-1, response));

                    }
                };

                NetWork.uploadBlockFile(Apis.SERVER_SURL + Apis.URL_UPLOADBLOCKFILE, dataBean, uploadInfo, policyCode, iUploadCallback);
            } else {

                uploadBlockFileCallback.onFail(new ErrorModel(-1, "未登陆"));
            }
        } catch (Exception e) {
            uploadBlockFileCallback.onFail(new ErrorModel(-1, e.getMessage()));
        }

    }

    /**
     * Posts the completion request built from uploadInfo, then reads the file id from the response
     * and hands it to the matching reportScreenshot overload. Failure codes tell the stages apart:
     * -1 for exceptions and transport errors, -2 for a null response or a non-zero server code,
     * and -3 for a file id that is zero or negative.
     */
    public static void uploadBlockFileComplete(final Context context, final long userid, final String token, final UploadInfo uploadInfo, final String appName, final long operateTimeOrPolicyId, final String operateType, final UploadBlockFileCallback uploadBlockFileCallback, final File file, final boolean delFile, final Map<String, Object> map) {

        try {
            HttpManager.postString(Apis.SERVER_SURL + Apis.APP_UPLOADBLOCKFILEOK).headers(Apis.getAuthHeader(context, userid, token)).params(Apis.getUploadComplete(context, uploadInfo, userid, token)).build().execute(new StringCallback<MBSUploadFileRspBean>() {
                @Override
                public void onFailure(ErrorModel errorModel) {

                    int code = errorModel.getCode();
                    uploadBlockFileCallback.onFail(errorModel);

                }

                @Override
                public void onSuccess(MBSUploadFileRspBean result, Object... extra) {
                    if (result != null) {
                        // The server's own non-zero code and message are dropped here and replaced
                        // with -2. For example, a response with code 5 reaches the caller as -2
                        // "uploadBlockFileComplete error".
                        if (result.getCode() == 0) {
                            final long fileId = result.getData().getFileId();
                            if (fileId > 0) {
                                // The report request starts on a new thread rather than inside
                                // this HttpManager success handler. The caller's callback may
                                // therefore be called from that thread.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        reportScreenshot(context, userid, token, fileId, appName, operateTimeOrPolicyId, operateType, uploadBlockFileCallback, file, delFile, map);
                                    }
                                }).start();
                            } else {

                                uploadBlockFileCallback.onFail(new ErrorModel(-3, "fileId error"));
                            }
                        } else {

                            uploadBlockFileCallback.onFail(new ErrorModel(-2, "uploadBlockFileComplete error"));

                        }
                    } else {
                        uploadBlockFileCallback.onFail(new ErrorModel(-2, "uploadBlockFileComplete error"));
                    }
                }

            });
        } catch (Exception e) {

            uploadBlockFileCallback.onFail(new ErrorModel(-1, e.getMessage()));
            e.printStackTrace();
        }
    }

    /**
     * Uploads the whole file in one request, reads the file id from the JSON response, and then
     * records it through the short reportScreenshot overload with action. When checkLogin fails,
     * or anything throws, the method returns without calling requestCallback.
     */
    public static void uploadFile(final Context context, final long userid, final String token, final File file, String policyCode, final boolean delFile, final String appName, final long operateTime, final String action, final RequestCallback requestCallback) {
        if (file == null || !file.exists() || TextUtils.isEmpty(policyCode)) {
            requestCallback.onFail(new ErrorModel(-1, "file not found!"));
            return;
        }

        try {


            if (checkLogin(userid, token)) {
                NetWork.IUploadCallback iUploadCallback = new NetWork.IUploadCallback() {
                    @Override
                    public void onUploadBlockSuccess(int index) {
                    }

                    @Override
                    public void onSuccess(String response) {
                        // The file is deleted before the response is checked, so when delFile is
                        // true the local copy is gone even if the server returns no usable file
                        // id.
                        if (delFile) {
                            file.delete();
                        }
                        Gson gson = new Gson();

                        // The raw response string is parsed with Gson into MBSUploadFileRspBean. A
                        // null result leads to onFail with the raw response, and getData() is
                        // assumed to be non-null once parsing succeeds.
                        MBSUploadFileRspBean rspBean = gson.fromJson(response, MBSUploadFileRspBean.class);
                        if (rspBean != null) {
                            long fileid = rspBean.getData().getFileId();
                            // Only a positive id is reported. For example, a response with file id
                            // 0 fails with code -1 and the raw response as the message.
                            if (fileid > 0) {
                                // 上报服务器截图已上传记录
                                reportScreenshot(context, userid, token, fileid, appName, operateTime, action, requestCallback);
                            } else {
                                requestCallback.onFail(new ErrorModel(-1, response));
                            }
                        } else {
                            requestCallback.onFail(new ErrorModel(-1, response));
                        }
                    }

                    @Override
                    public void onProgress(long total, long current) {

                    }

                    @Override
                    public void onFail(String response) {
                        ErrorModel errorModel = new ErrorModel(-1, response);
                        requestCallback.onFail(errorModel);
                    }
                };

                // The form params come from Apis.getFileUploadParam, built from the file and the
                // session, and policyCode goes to NetWork.uploadFile separately.
                NetWork.uploadFile(Apis.SERVER_SURL + Apis.URL_UPLOADFILE, Apis.getFileUploadParam(context, file, userid, token), file, policyCode, iUploadCallback);
            } else {
                // 未登录成功之前不能上传截图
            }
        } catch (Throwable e) {
        }
    }

    /**
     * Plain holder that carries the session into NetWork.uploadBlockFile. The fields are public
     * and not checked; uploadBlockFile fills them only after checkLogin has passed.
     */
    public static class LoginDataBean {
        public long userId;
        public Context context;
        public String token;
    }

    /**
     * Downloads a single URL off the main thread. The input is the URL string, progress arrives as
     * pairs of (bytes downloaded, total bytes), and the result is the saved file's absolute path,
     * or null on failure.
     */
    private static class DownloaderTask extends AsyncTask<String, Long, String> {
        DownloadFileCallback downloadFileCallback;
        /**
         * These defaults are replaced in the constructor. fileName can also be replaced inside
         * doInBackground when it is empty.
         */
        String filePath = "";
        String fileName = "";

        public DownloaderTask(String path, String name, DownloadFileCallback fileCallback) {
            this.fileName = name;
            this.filePath = path;
            downloadFileCallback = fileCallback;
        }

        @Override
        protected String doInBackground(String... params) {
            URL url = null;
            File mFile = null;
            // Only the first argument is used. downloadFile always passes exactly one URL.
            String mUrl = params[0];// 下载路径
            // With no name given, the text after the last "/" is URL-decoded and used as the name.
            // For a URL ending in "v1/downloadFile?fileId=42&orgCode=ORG", that name is
            // "downloadFile?fileId=42&orgCode=ORG", query string included.
            if (TextUtils.isEmpty(this.fileName)) {
                this.fileName = mUrl.substring(mUrl.lastIndexOf("/") + 1);
                this.fileName = URLDecoder.decode(this.fileName);

            }
            File saveFile = new File(filePath);

            // The result of mkdirs is not checked. If the directory cannot be created, opening the
            // FileOutputStream throws, the exception is caught and the task returns null.
            if (!saveFile.exists()) {
                saveFile.mkdirs();
            }
            mFile = new File(saveFile, fileName);

            // Any existing file with the same name is removed first, so bytes from an earlier
            // download cannot remain in the output.
            if (mFile.exists()) {
                mFile.delete();
            }
            long count = 0;  // 总大小
            long downed = 0; // 已下载大小
            try {
                url = new URL(mUrl);
                HttpURLConnection httpConn = (HttpURLConnection) HttpInstrumentation.openConnection(url.openConnection());
                // Read and connect timeouts are each 5000 ms, so a stalled server ends in an
                // exception, and the partial file is then deleted.
                httpConn.setReadTimeout(5000);
                httpConn.setConnectTimeout(5000);
                httpConn.setRequestProperty("Charset", "UTF-8");
                // The request method must be set before getHeaderFields, because that call opens
                // the connection, and HttpURLConnection does not allow the method to change after
                // it is connected.
                httpConn.setRequestMethod("GET");
                Map<String, List<String>> headers = httpConn.getHeaderFields();
                //获取头信息
                List<String> headerList = headers.get("Content-Length");
                if (headerList != null && headerList.size() >= 1) {
                    // A non-numeric Content-Length throws NumberFormatException, which is handled
                    // like any other download error.
                    count = Long.parseLong(headerList.get(0));
                }
                if (httpConn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    InputStream is = httpConn.getInputStream();
                    if (is.available() > 0) {
                        count = is.available();
                    }
                    FileOutputStream fos = null;
                    if (is != null) {
                        fos = new FileOutputStream(mFile);
                        byte[] b = new byte[4096];
                        int buffered = 0;
                        int i = 0;
                        while ((i = is.read(b)) != -1) {
                            fos.write(b, 0, i);
                            downed += i;
                            buffered += i;
                            // Progress is published after at least 20 × 1024 = 20480 bytes have
                            // been read since the last update. With full 4096-byte reads, that is
                            // every fifth read. A remainder of less than 20480 bytes at the end of
                            // the file is not published.
                            if (buffered >= 20 * 1024) {
                                publishProgress(downed, count);
                                buffered = 0;
                            }
                        }
                    }
                    if (fos != null) {
                        fos.flush();
                        fos.close();
                    }

                    // A path is returned only for HTTP 200. Any other status falls through to
                    // return null, and the output file has not been created by then.
                    return mFile.getAbsolutePath();
                }
            } catch (Exception e) {
                // Removes the partly written file, so a failed download never leaves a truncated
                // file under that name.
                mFile.delete();
            }
            return null;
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected void onPostExecute(String s) {
            // Runs on the main thread. A null or empty path means the download failed, and the
            // callback receives a fixed failure message instead of the exception.
            if (TextUtils.isEmpty(s)) {
                downloadFileCallback.onFail("下载失败！");
            } else {
                downloadFileCallback.onSuccess(s);
            }
            super.onPostExecute(s);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onProgressUpdate(Long... value) {
            // Updates are dropped unless both values are positive. When no total is known, count
            // stays 0, so the callback never sees progress for that download.
            if (value.length != 2 || value[0] <= 0 || value[1] <= 0) {
                return;
            }
            long length = value[0];
            long count = value[1];
            // The values arrive as (downloaded, total) but are passed on as (total, downloaded).
            // For example, 40960 bytes of 102400 reaches the callback as onProgress(102400,
            // 40960).
            downloadFileCallback.onProgress(count, length);
        }
    }
}
