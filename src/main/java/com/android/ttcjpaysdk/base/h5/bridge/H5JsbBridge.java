/*
 * Serves the native side of a payment web page's JavaScript bridge. Each @BridgeMethod handler
 * takes the page's parameters and acts through one of these: services looked up in
 * CJPayServiceManager, the shared CJPayCallBackCenter result, CJPayNotificationCenter events, or
 * the owning WebViewHost. Where the page expects an answer, the handler replies through
 * IBridgeContext.callback, often later from a service callback. Most handlers end by recording the
 * call and its parameters with JsbEventLogger, tagged with the host's merchant and app ids. Every
 * handler shares the activity and WebViewHost given to the constructor, and most read them without
 * null checks, so release() belongs after the page can no longer call in.
 */
package com.android.ttcjpaysdk.base.h5.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.webkit.URLUtil;

import com.android.ttcjpaysdk.base.CJPayCallBackCenter;
import com.android.ttcjpaysdk.base.CJPayHostInfo;
import com.android.ttcjpaysdk.base.framework.ActivityStackManager;
import com.android.ttcjpaysdk.base.framework.event.BindNewCardEvent;
import com.android.ttcjpaysdk.base.framework.event.CardResultEvent;
import com.android.ttcjpaysdk.base.framework.event.CreditPayNotifyEvent;
import com.android.ttcjpaysdk.base.framework.event.FinishEvent;
import com.android.ttcjpaysdk.base.framework.event.NationalitySelectedEvent;
import com.android.ttcjpaysdk.base.framework.event.PayNewCardEvent;
import com.android.ttcjpaysdk.base.framework.event.ResetPasswordCardEvent;
import com.android.ttcjpaysdk.base.framework.event.ResetPasswordEvent;
import com.android.ttcjpaysdk.base.framework.event.ServiceCancelEvent;
import com.android.ttcjpaysdk.base.framework.event.ServiceCodeEvent;
import com.android.ttcjpaysdk.base.framework.event.UnbindCardEvent;
import com.android.ttcjpaysdk.base.h5.CJPayH5Activity;
import com.android.ttcjpaysdk.base.h5.H5PageRouter;
import com.android.ttcjpaysdk.base.h5.bean.CJWebviewInfoBean;
import com.android.ttcjpaysdk.base.h5.event.H5NotificationEvent;
import com.android.ttcjpaysdk.base.h5.event.H5TokenEvent;
import com.android.ttcjpaysdk.base.h5.host.WebViewHost;
import com.android.ttcjpaysdk.base.h5.utils.JsbEventLogger;
import com.android.ttcjpaysdk.base.h5.utils.PrefetchCallback;
import com.android.ttcjpaysdk.base.h5.utils.PrefetchDataManager;
import com.android.ttcjpaysdk.base.h5.utils.RealNamePasswordCallbackHolder;
import com.android.ttcjpaysdk.base.network.CJPayNetworkManager;
import com.android.ttcjpaysdk.base.network.INetCallback;
import com.android.ttcjpaysdk.base.notification.CJPayNotificationCenter;
import com.android.ttcjpaysdk.base.service.CJPayServiceManager;
import com.android.ttcjpaysdk.base.service.ICJPayAliPaymentService;
import com.android.ttcjpaysdk.base.service.ICJPayAlipayAuthService;
import com.android.ttcjpaysdk.base.service.ICJPayBasisPaymentService;
import com.android.ttcjpaysdk.base.service.ICJPayCounterService;
import com.android.ttcjpaysdk.base.service.ICJPayFingerprintService;
import com.android.ttcjpaysdk.base.service.ICJPayFingerprintStateCallback;
import com.android.ttcjpaysdk.base.service.ICJPayFingerprintSwitchCallback;
import com.android.ttcjpaysdk.base.service.ICJPayFrontMyBankCardService;
import com.android.ttcjpaysdk.base.service.ICJPayH5Service;
import com.android.ttcjpaysdk.base.service.ICJPayIntegratedCounterService;
import com.android.ttcjpaysdk.base.service.ICJPayLoginService;
import com.android.ttcjpaysdk.base.service.ICJPayOCRService;
import com.android.ttcjpaysdk.base.service.ICJPayRealNameAuthService;
import com.android.ttcjpaysdk.base.service.ICJPayRechargeService;
import com.android.ttcjpaysdk.base.service.ICJPayServiceRetCallBack;
import com.android.ttcjpaysdk.base.service.ICJPayThirdPartyPaymentService;
import com.android.ttcjpaysdk.base.service.ICJPayWithdrawService;
import com.android.ttcjpaysdk.base.service.bean.CJPayProcessInfoBean;
import com.android.ttcjpaysdk.base.service.bean.H5ParamBuilder;
import com.android.ttcjpaysdk.base.ui.StatusBarUtils;
import com.android.ttcjpaysdk.base.utils.CJPayAnimationUtils;
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils;
import com.android.ttcjpaysdk.base.utils.CJPayParamsUtils;
import com.android.ttcjpaysdk.marker.TtcPayMarker;
import com.android.ttcjpaysdk.ttcjpayapi.IGeneralPay;
import com.android.ttcjpaysdk.ttcjpayapi.IH5PayCallback;
import com.android.ttcjpaysdk.ttcjpayapi.ITTCJPAYResult;
import com.android.ttcjpaysdk.ttcjpayapi.ITTCJPayPhoneCarrierService;
import com.android.ttcjpaysdk.ttcjpayapi.OnTTCJPayMaskedPhoneResult;
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayAlipayAuthCallback;
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayDoFaceLive;
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayRealNameAuthCallback;
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayRealNamePasswordCallback;
import com.bdcaijing.tfccsmsdk.Tfcc;
import com.bytedance.covode.number.Covode;
import com.bytedance.sdk.bridge.annotation.BridgeContext;
import com.bytedance.sdk.bridge.annotation.BridgeMethod;
import com.bytedance.sdk.bridge.annotation.BridgeParam;
import com.bytedance.sdk.bridge.js.util.BridgeStringUtils;
import com.bytedance.sdk.bridge.model.BridgeResult;
import com.bytedance.sdk.bridge.model.IBridgeContext;
import com.ss.android.lark.kacrc.R;
import com.ss.android.lark.monitor.hook.BigCollectionDetectHook;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class H5JsbBridge {
    /**
     * Activity that handlers start pages from, show toasts on and finish. callHostApp, goMerchant
     * and requestWXH5Payment cast it to CJPayH5Activity unconditionally, so they depend on the
     * bridge being created for that activity type.
     */
    public Activity activity;
    /**
     * Page host that supplies merchant id, app id and host info for logging and service calls, and
     * performs page-level actions such as closing, loading views and back blocking; release() sets
     * it to null.
     */
    public WebViewHost webViewHost;

    static {
        Covode.recordClassIndex(2982);
    }

    /**
     * Keeps the given references as they are; the bridge creates neither of them.
     */
    public H5JsbBridge(Activity activity, WebViewHost webViewHost) {
        this.activity = activity;
        this.webViewHost = webViewHost;
    }

    /**
     * Runs BigCollectionDetectHook.checkMap on the map before inserting, so the check sees the
     * size the map had before this entry, then returns what HashMap.put returns, the previous
     * value for the key or null.
     */
    public static Object putAndLog(HashMap map, Object key, Object value) {
        BigCollectionDetectHook.checkMap(null, map);
        return map.put(key, value);
    }

    /**
     * Reports a page's pay result to the IH5PayCallback registered under a numeric flag. Both
     * strings are parsed in one try block, so a bad intentFlag leaves both at -1, while a good
     * flag with a bad code keeps the flag and sends -1 as the code; for example "3" and "x"
     * deliver onResult(-1, message) to callback 3.
     */
    private void handlePayResult(String intentFlag, String code, String message) {
        int callbackFlag = -1;
        int errorCode = -1;
        try{
            callbackFlag = Integer.parseInt(intentFlag);
            errorCode = Integer.parseInt(code);
        }catch (Exception e){}

        // -1 marks a missing or unparsable flag, and a literal "-1" lands here too; no lookup
        // happens and nothing is reported.
        if(callbackFlag == -1) return;
        // The callback center maps the flag to a callback registered earlier; when none is
        // registered for that number the result is dropped without error.
        IH5PayCallback callback = CJPayCallBackCenter.getInstance().getH5PayCallback(callbackFlag);
        if(callback != null){
            callback.onResult(errorCode, message);
        }
    }

    /**
     * Copies each top-level key of the JSON object into the map as a string, so numbers and nested
     * objects arrive in their text form via optString. A null map or object is a no-op, and an
     * exception stops the loop but leaves the keys already copied in place.
     */
    private void copyJsonToMap(Map<String, String> map, JSONObject jsonObject) {
        if (jsonObject == null || map == null)
            return;
        try {
            for (Iterator<String> it = jsonObject.keys(); it.hasNext(); ) {
                String key = it.next();
                map.put(key, jsonObject.optString(key));
            }
        } catch (Exception e) {

        }
    }

    private static boolean isServerDomainUrl(String url) {
        try {
            String host = Uri.parse(url).getHost();
            String serverHost = Uri.parse(CJPayParamsUtils.getServerDomain()).getHost();
            if (TextUtils.isEmpty(host) || TextUtils.isEmpty(serverHost)) {
                return false;
            }
            host = host.toLowerCase();
            serverHost = serverHost.toLowerCase();
            // Requiring a dot before the server host means a host that only ends with the same
            // letters, such as xpay.example.com against pay.example.com, is not counted as a
            // subdomain.
            return host.equals(serverHost) || host.endsWith("." + serverHost);
        } catch (Exception e) {
            return false;
        }
    }

    private StringBuilder buildFullPageUrl(String url, int fullpage) {
        StringBuilder urlBuilder = new StringBuilder(url);
        if (url.contains("?")) {
            urlBuilder.append("&fullpage=").append(fullpage);
        } else {
            urlBuilder.append("?fullpage=").append(fullpage);
        }
        String deviceInfoBase64 = buildDeviceInfo(fullpage);
        urlBuilder.append("&device_info=").append(deviceInfoBase64);
        return urlBuilder;
    }

    /**
     * Produces the device_info value: a JSON object whose only field is statusbar_height in
     * density-independent units, Base64 encoded without line breaks and then passed through
     * toUrlSafeBase64. Without an activity, or when anything throws, it returns an empty string,
     * so the caller still appends the parameter name.
     */
    private String buildDeviceInfo(int fullpage) {
        try {
            Activity activity = this.activity;
            if (activity != null) {
                JSONObject deviceInfo = new JSONObject();
                int height = StatusBarUtils.getStatusBarHeight(activity);
                // Converts pixels to dp by dividing by the display density and truncating; for
                // example 72 px at density 3.0 gives 24, and 73 px also gives 24.
                int statusBarHeight = (int) (height / activity.getResources().getDisplayMetrics().density);
                deviceInfo.put("statusbar_height", statusBarHeight);
                String deviceInfoBase64 = Base64.encodeToString(deviceInfo.toString().getBytes(), Base64.NO_WRAP);
                deviceInfoBase64 = toUrlSafeBase64(deviceInfoBase64);
                return deviceInfoBase64;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Rewrites standard Base64 into the URL and filename alphabet by turning + into - and / into _
     * and dropping padding. Example: ab+/cd== becomes ab-_cd. Null or empty input is returned as
     * it came.
     */
    private String toUrlSafeBase64(String base64) {
        if (!TextUtils.isEmpty(base64)) {
            base64 = base64.replace('+', '-');
            base64 = base64.replace('/', '_');
            // replaceAll takes a regular expression, but = has no special meaning there, so every
            // padding character is removed wherever it sits.
            base64 = base64.replaceAll("=", "");
        }
        return base64;
    }

    private String appendFullPageParam(String url, int fullpage) {
        StringBuilder urlBuilder = new StringBuilder(url);
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            Set<String> queryParameterNames = uri.getQueryParameterNames();
            if (queryParameterNames == null || queryParameterNames.isEmpty()) {
                urlBuilder = buildFullPageUrl(url, fullpage);
            } else {
                if (!queryParameterNames.contains("fullpage")) {
                    if (url.contains("?")) {
                        urlBuilder.append("&fullpage=");
                    } else {
                        urlBuilder.append("?fullpage=");
                    }
                    urlBuilder.append(fullpage);
                }
                // The URL already has a query at this point, so & is always the right separator
                // for device_info.
                if (!queryParameterNames.contains("device_info")) {
                    urlBuilder.append("&device_info=").append(buildDeviceInfo(fullpage));
                }
            }
        }
        return urlBuilder.toString();
    }

    // 打开绑卡管理页
    private static void openCardList(Activity activity, CJPayHostInfo hostInfo) {
        // Opens the user-center card list page through the H5 service, with merchant_id and app_id
        // taken from hostInfo, or left empty when hostInfo is null. The values are concatenated
        // into the URL as given. Nothing happens when no ICJPayH5Service is registered.
        String merchantId = "";
        String appId = "";
        if (hostInfo != null) {
            merchantId = hostInfo.merchantId;
            appId = hostInfo.appId;
        }
        String url = CJPayParamsUtils.getServerDomain() + "/usercenter/cards?merchant_id=" + merchantId
                + "&app_id=" + appId;
        ICJPayH5Service iCJPayH5Service = (ICJPayH5Service) CJPayServiceManager.getInstance().getIService(ICJPayH5Service.class);
        if (iCJPayH5Service != null) {
            iCJPayH5Service.startH5(new H5ParamBuilder().setContext(activity).setUrl(url).setTitle("").setHostInfo(CJPayHostInfo.toJson(hostInfo)));
        }
    }

    // 打开忘记密码页
    private static void openForgetPassword(Activity activity, CJPayHostInfo hostInfo) {
        // Opens the user-center forgot-password page in the same way as openCardList: merchant_id
        // and app_id come from hostInfo or stay empty, with a fixed service=21 parameter added. It
        // is a silent no-op when the H5 service is missing.
        String merchantId = "";
        String appId = "";
        if (hostInfo != null) {
            merchantId = hostInfo.merchantId;
            appId = hostInfo.appId;
        }
        String url = CJPayParamsUtils.getServerDomain() + "/usercenter/bindphone/forgetPass?merchant_id=" + merchantId
                + "&app_id=" + appId + "&service=21";
        ICJPayH5Service iCJPayH5Service = (ICJPayH5Service) CJPayServiceManager.getInstance().getIService(ICJPayH5Service.class);
        if (iCJPayH5Service != null) {
            iCJPayH5Service.startH5(new H5ParamBuilder().setContext(activity).setUrl(url).setTitle("").setHostInfo(CJPayHostInfo.toJson(hostInfo)));
        }
    }

    // 启动银行卡OCR识别，结果通过code回传给H5
    private void startOCRCapture(final IBridgeContext context, String merchantId, String appId, String rule, String trackBaseParam) {
        // Starts card capture and turns the OCR service's answer into a bridge reply. When no OCR
        // service is registered it returns before replying, so the page's callback never fires.
        // Risk parameters from the host info are sent wrapped under risk_str, together with the
        // host info JSON.
        ICJPayOCRService ocrService = (ICJPayOCRService) CJPayServiceManager.getInstance().getIService(ICJPayOCRService.class);
        if (ocrService == null) {
            return;
        }
        // Host info may be absent; in that case risk_str becomes an empty JSON object rather than
        // being omitted.
        Map<String, String> riskInfoParams = webViewHost.getHostInfo() != null ? webViewHost.getHostInfo().getRiskInfoParams() : null;
        try {
            JSONObject riskInfo = new JSONObject();
            riskInfo.put("risk_str", riskInfoParams != null ? new JSONObject(riskInfoParams) : new JSONObject());
            ocrService.startOCR(activity, merchantId, appId, rule, trackBaseParam, riskInfo.toString(), CJPayHostInfo.toJson(webViewHost.getHostInfo()), new ICJPayServiceRetCallBack() {
                @Override
                public void onResult(String result, byte[] bytes) {
                    try {
                        JSONObject resultJson = new JSONObject(result);
                        String type = resultJson.optString("type");
                        String data = resultJson.optString("result");
                        String croppedImg = resultJson.optString("cropped_img");
                        JSONObject res = new JSONObject();
                        // Maps the service's type field to the reply code. Type "0" returns code 0
                        // plus the recognised data and cropped_img; "1" and "2" return only their
                        // code. Any other type, or a result string that is not JSON, produces no
                        // reply at all.
                        if ("0".equals(type)) {
                            res.put("code", 0);
                            res.put("data", data);
                            res.put("cropped_img", croppedImg);
                            context.callback(BridgeResult.Companion.createSuccessResult(res));
                        } else if ("1".equals(type)) {
                            res.put("code", 1);
                            context.callback(BridgeResult.Companion.createSuccessResult(res));
                        } else if ("2".equals(type)) {
                            res.put("code", 2);
                            context.callback(BridgeResult.Companion.createSuccessResult(res));
                        }
                    } catch (Exception e) {
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the system to open the given scheme with an ACTION_VIEW intent. Any exception, such as
     * no app handling the intent or a scheme that cannot be parsed, is swallowed. The page gets no
     * reply either way, and the call is always logged afterwards.
     */
    @BridgeMethod("")
    private void openAppByScheme(@BridgeContext IBridgeContext context, @BridgeParam("app_scheme") String appScheme) {
        try {
            Intent intent = new Intent();
            intent.setData(Uri.parse(appScheme));
            intent.setAction(Intent.ACTION_VIEW);
            activity.startActivity(intent);
        } catch (Exception e) {
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("app_scheme", appScheme);
        JsbEventLogger.logJsbCall("", params, webViewHost.getMerchantId(), webViewHost.getAppId());
    }

    /**
     * Drops both references so the bridge no longer holds the activity or host. Handlers invoked
     * after this dereference them directly.
     */
    public void release() {
        activity = null;
        webViewHost = null;
    }

    /**
     * Sends the fixed success body {"result":"0"} to the page; getPhoneInfo uses it when no phone
     * carrier data can be gathered.
     */
    public void respondOk(IBridgeContext context) {
        JSONObject result = new JSONObject();
        try {
            result.put("result", "0");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        context.callback(BridgeResult.Companion.createSuccessResult(result));
    }

    /**
     * Stores the parameters as the callback center's callback info only. Unlike several handlers
     * here, it does not call notifyPayResult, so the host is not told at this point.
     */
    public void dispatchResult(Map<String, String> params) {
        CJPayCallBackCenter.getInstance().setCallBackInfo(params);
    }

    /* auth支付宝信息 */
    @BridgeMethod("")
    public void authAlipay(@BridgeContext IBridgeContext context, @BridgeParam("infoStr") String infoStr) {
        // Replies with an error when no ICJPayAliPaymentService is registered or infoStr is empty.
        // Otherwise it starts authorisation with the bridge context's activity; the auth result
        // callback is empty, so on that path the page receives no reply from this method. Logging
        // runs in both cases.
        Log.e("authAlipay", "jsb call authAlipay");
        if (CJPayServiceManager.getInstance().getIService(ICJPayAliPaymentService.class) == null || TextUtils.isEmpty(infoStr)) {
            Log.e("authAlipay", "jsb can't trigger");
            context.callback(BridgeResult.Companion.createErrorResult());
        } else {
            ((ICJPayAlipayAuthService) CJPayServiceManager.getInstance().getIService(ICJPayAliPaymentService.class)).authAlipay(context.getActivity(), infoStr, true, new TTCJPayAlipayAuthCallback() {
                @Override
                public void onResult(JSONObject jsonObject){

                }
            });
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("infoStr", infoStr);
        JsbEventLogger.logJsbCall("", params, webViewHost.getMerchantId(), webViewHost.getAppId());
    }

    /* 进入实名认证管理页 */
    @BridgeMethod("")
    public void authRealName(@BridgeContext IBridgeContext context, @BridgeParam("app_id") String appId, @BridgeParam("merchant_id") String merchantId, @BridgeParam("log_data") String logData, @BridgeParam("theme") String theme, @BridgeParam("scene") String scene, @BridgeParam("style") String style) {
        // 打开实名认证
        if (CJPayServiceManager.getInstance().getIService(ICJPayRealNameAuthService.class) != null) {
            // 替换参数
            JSONObject styleJson = new JSONObject();
            // Collects the page's merchant, app, theme, scene and style values into one JSON
            // string for the real-name service; a JSONException here leaves the fields put so far.
            try {
                styleJson.put("merchantId", merchantId)
                        .put("appId", appId)
                        .put("theme", theme)
                        .put("scene", scene)
                        .put("style", style);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The merchant and app overrides are applied to the object returned by
            // CJPayHostInfo.copy, not to webViewHost.getHostInfo() itself. The real-name result
            // callback below is empty, so the page is not answered.
            CJPayHostInfo baseHostInfo = CJPayHostInfo.copy(webViewHost.getHostInfo());
            baseHostInfo.merchantId = merchantId;
            baseHostInfo.appId = appId;
            ((ICJPayRealNameAuthService) CJPayServiceManager.getInstance().getIService(ICJPayRealNameAuthService.class)).startCJPayRealNameAuthActivity(context.getActivity(), styleJson.toString(), logData, new TTCJPayRealNameAuthCallback() {
                @Override
                public void onRealNameAuthResult(byte b) {
                }
            }, CJPayHostInfo.toJson(baseHostInfo));
        }
        // Logged whether or not the real-name service exists; style is passed to the service but
        // not written to the log.
        Map<String, String> params = new HashMap<String, String>();
        params.put("app_id", appId);
        params.put("merchant_id", merchantId);
        params.put("log_data", logData);
        params.put("theme", theme);
        params.put("scene", scene);
        JsbEventLogger.logJsbCall("", params, webViewHost.getMerchantId(), webViewHost.getAppId());
    }

    /* 查询指纹支付开关的状态 */
    @BridgeMethod("ttcjpay.bioPaymentShowState")
    public void bioPaymentShowState(@BridgeContext final IBridgeContext context, @BridgeParam("appId") String appId, @BridgeParam("signType") String signType, @BridgeParam("sign") String sign, @BridgeParam("uid") String uid, @BridgeParam("merchantId") String merchantId, @BridgeParam("did") String did, @BridgeParam("timestamp") String timestamp) {
        // Queries whether fingerprint payment is on and replies with show "1", an open flag ("0"
        // when off), an empty msg and one more fixed field. Without a fingerprint service there is
        // no reply, only the log.
        final ICJPayFingerprintService fingerprintService = (ICJPayFingerprintService) CJPayServiceManager.getInstance().getIService(ICJPayFingerprintService.class);
        if (fingerprintService != null) {
            CJPayHostInfo baseHostInfo = CJPayHostInfo.copy(webViewHost.getHostInfo());
            baseHostInfo.merchantId = merchantId;
            baseHostInfo.appId = appId;
            // uid and did are static fields of CJPayHostInfo, so a non-empty value from the page
            // replaces it for every later user of those fields, not only this query; empty values
            // leave the existing ones.
            if (!TextUtils.isEmpty(uid)) {
                CJPayHostInfo.uid = uid;
            }
            if (!TextUtils.isEmpty(did)) {
                CJPayHostInfo.did = did;
            }
            fingerprintService.queryFingerprintState(context.getActivity(), uid, new ICJPayFingerprintStateCallback() {
                @Override
                public void onGetState(boolean isOpen) {
                    JSONObject result = new JSONObject();
                    try {
                        result.put("show", "1");
                        result.put("open", isOpen ? "" : "0");
                        result.put("msg", "");
                        result.put("", "2");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    context.callback(BridgeResult.Companion.createSuccessResult(result));
                }
            }, CJPayHostInfo.toJson(baseHostInfo));
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("appId", appId);
        params.put("signType", signType);
        params.put("sign", sign);
        params.put("uid", uid);
        params.put("merchantId", merchantId);
        params.put("did", did);
        params.put("timestamp", timestamp);
        JsbEventLogger.logJsbCall("ttcjpay.bioPaymentShowState", params, webViewHost.getMerchantId(), webViewHost.getAppId());
    }

    /**
     * Delegates back-button blocking to the host and logs with an empty map; the page gets no
     * reply.
     */
    @BridgeMethod("ttcjpay.blockNativeBack")
    public void blockNativeBack() {
        webViewHost.setBlockNativeBack();
        JsbEventLogger.logJsbCall("ttcjpay.blockNativeBack", new HashMap<String,String>(), webViewHost.getMerchantId(), webViewHost.getAppId());
    }

    @BridgeMethod("ttcjpay.callHostApp")
    public void callHostApp(@BridgeContext IBridgeContext context, @BridgeParam("method") String method, @BridgeParam("data") String data) {
        // With a non-empty method, the bridge context is stored on the activity before result code
        // 114 is notified, so anything reacting synchronously to that notification can already
        // find it. The method and data, the latter only when non-empty, travel as the callback
        // info. An empty method only logs.
        if (!TextUtils.isEmpty(method)) {
            ((CJPayH5Activity) activity).setHostAppCallbackContext(context);
            Map<String, String> params = new HashMap<>();
            params.put("method", method);
            if (!TextUtils.isEmpty(data)) {
                params.put("data", data);
            }
            CJPayCallBackCenter.getInstance().setResultCode(114).setCallBackInfo(params).notifyPayResult();
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("method", method);
        params.put("data", data);
        JsbEventLogger.logJsbCall("ttcjpay.callHostApp", params, webViewHost.getMerchantId(), webViewHost.getAppId());
    }

    // 关闭H5页面
    @BridgeMethod("")
    public void closeCurrentActivity(@BridgeParam("disable_animation") int disable_animation) {
        // Closes the page first, then, if a real-name password callback is pending in
        // RealNamePasswordCallbackHolder, reports SET_PASSWORD_CANCEL, so leaving the page this
        // way counts as cancelling that flow.
        webViewHost.closeWebView(disable_animation);
        if (RealNamePasswordCallbackHolder.getCallback() != null) {
            RealNamePasswordCallbackHolder.getCallback().onSetPasswordResult(TTCJPayRealNamePasswordCallback.PasswordResult.SET_PASSWORD_CANCEL);
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("disable_animation", String.valueOf(disable_animation));
        JsbEventLogger.logJsbCall("", params, webViewHost.getMerchantId(), webViewHost.getAppId());
    }

    /* 关闭指定id的WebView */
    @BridgeMethod("")
    public void closeWebView(@BridgeParam("id") String id) {
        // Expects id to be a JSON array of strings, for example ["a","b"], which yields the list
        // [a, b]. A malformed string or a non-string element stops parsing, but whatever was
        // collected, possibly nothing, is still passed to closeWebviews.
        List<String> idList = new ArrayList<String>();
        try {
            JSONArray idArray = new JSONArray(id);
            for (int i = 0; i < idArray.length(); i++) {
                // The cast requires string elements; a number in the array throws
                // ClassCastException, which the surrounding catch absorbs.
                String idStr = (String) idArray.get(i);
                idList.add(idStr);
            }
        } catch (Exception e) {
        }
        webViewHost.closeWebviews(idList);
        Map<String, String> params = new HashMap<String, String>();
        params.put("", id);
        JsbEventLogger.logJsbCall("", params, webViewHost.getMerchantId(), webViewHost.getAppId());
    }

    /* 获取设备信息 */
    @BridgeMethod("")
    public void deviceInfo(@BridgeContext IBridgeContext context) {
        // Replies with a JSON description of the device and app. Null aid or did from
        // CJPayHostInfo are sent as empty strings. An error result is sent only on JSONException;
        // other exceptions propagate.
        JSONObject deviceJson = new JSONObject();
        try {
            String aid = CJPayHostInfo.aid;
            if (aid == null) {
                aid = "";
            }
            String did = CJPayHostInfo.did;
            if (did == null) {
                did = "";
            }
            deviceJson.put("device_id", did);
            deviceJson.put("device_platform", "android");
            deviceJson.put("device_type", Build.MODEL);
            deviceJson.put("os_api", String.valueOf(Build.VERSION.SDK_INT));
            deviceJson.put("os_version", Build.VERSION.RELEASE);
            deviceJson.put("", CJPayBasicUtils.getDeviceExtraInfo(CJPayHostInfo.applicationContext));
            deviceJson.put("brand", Build.MANUFACTURER);
            // The resolution is width and height joined by an asterisk, for example 1080*2340.
            deviceJson.put("resolution", String.valueOf(CJPayBasicUtils.getScreenWidth(activity)) + "*" + String.valueOf(CJPayBasicUtils.getScreenHeight(activity)));
            deviceJson.put("platform", "3");
            deviceJson.put("app_name", CJPayBasicUtils.getAppName(activity));
            deviceJson.put("", aid);
            deviceJson.put("version_name", CJPayBasicUtils.getVersionName(activity));
            deviceJson.put("version_code", String.valueOf(CJPayBasicUtils.getVersionCode(activity)));

            // Risk info entries are written after the fixed fields, and JSONObject.put replaces
            // existing keys, so a risk parameter named platform would override the fixed "3".
            if (webViewHost.getHostInfo() != null && webViewHost.getHostInfo().getRiskInfoParams() != null) {
                for (Map.Entry entry : webViewHost.getHostInfo().getRiskInfoParams().entrySet()) {
                    deviceJson.put((String) entry.getKey(), (String) entry.getValue());
                }
            }
            context.callback(BridgeResult.Companion.createSuccessResult(deviceJson));
        } catch (JSONException e) {
            e.printStackTrace();
            context.callback(BridgeResult.Companion.createErrorResult());
        }
        JsbEventLogger.logJsbCall("", new HashMap<String, String>(), webViewHost.getMerchantId(), webViewHost.getAppId());
    }

    /* start faceplus */
    @BridgeMethod("")
    public void doFaceWithKS(@BridgeContext IBridgeContext context, @BridgeParam("url") String url, @BridgeParam("return_url") String returnUrl) {
        // Replies with an error when the H5 service is missing or url is empty. Otherwise it opens
        // the face-check page with H5 history disabled and return_url passed along in the extend
        // params. This handler sends no success reply itself and writes no log.
        ICJPayH5Service h5Service = (ICJPayH5Service) CJPayServiceManager.getInstance().getIService(ICJPayH5Service.class);
        if (h5Service == null || TextUtils.isEmpty(url)) {
            context.callback(BridgeResult.Companion.createErrorResult());
        } else {
            // The context is kept in BridgeContextHolder instead of being answered here, leaving
            // the reply to whatever later reads that holder.
            BridgeContextHolder.INSTANCE.put("", context);

            HashMap<String,String> map = new HashMap<>();

            // HashMap accepts null values, so a missing return_url is stored as null rather than
            // skipped.
            putAndLog(map, "return_url", returnUrl);

            h5Service.startH5(new H5ParamBuilder()
                    .setContext(context.getActivity())
                    .setUrl(url)
                    .setTitle(activity.getString(R.string.cj_pay_face_check))
                    .setDisableH5History(true)
                    .setEnterFrom("face_plus_from_h5")
                    .setExtendParams(map));
        }
    }

    /* OCR识别 */
    @BridgeMethod("")
    public void doOCR(@BridgeContext IBridgeContext context, @BridgeParam("type") String OCRType, @BridgeParam("merchant_id") String merchantId, @BridgeParam("app_id") String appId, @BridgeParam("rule") String rule, @BridgeParam("track_base_param") String track_base_param) {
        // Only the "card" type starts capture; any other type gets no reply and is only logged.
        if ("card".equals(OCRType)) {
            startOCRCapture(context, merchantId, appId, rule, track_base_param);
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("type", OCRType);
        params.put("merchant_id", merchantId);
        params.put("app_id", appId);
        params.put("rule", rule);
        params.put("track_base_param", track_base_param);
        JsbEventLogger.logJsbCall("", params, webViewHost.getMerchantId(), webViewHost.getAppId());
    }

    /* 返回拦截弹窗 */
    @BridgeMethod("")
    public void executeBackBlock(@BridgeParam("title") String title, @BridgeParam("context") String context, @BridgeParam("policy") int policy, @BridgeParam("confirm") String confirmTitle, @BridgeParam("cancel") String cancelTitle, @BridgeParam("enable_animation") String enableAnimation) {
        // Forwards every parameter to the host untouched. The String parameter named context is
        // page text, unrelated to a bridge context. The log records enable_animation under the key
        // enableAnimation.
        webViewHost.executeBackBlock(title, context, policy, confirmTitle, cancelTitle, enableAnimation);
        Map<String, String> params = new HashMap<String, String>();
        params.put("title", title);
        params.put("context", context);
        params.put("policy", String.valueOf(policy));
        params.put("confirm", confirmTitle);
        params.put("cancel", cancelTitle);
        params.put("enableAnimation", enableAnimation);
        JsbEventLogger.logJsbCall("", params, webViewHost.getMerchantId(), webViewHost.getAppId());
    }

    /**
     * Handles a page closing with a result. The service string selects which events are broadcast,
     * which result code goes to CJPayCallBackCenter and which activities finish, and code, data,
     * amount, success_desc and callback_id feed those choices.
     */
    @BridgeMethod("ttcjpay.closeCallback")
    public void executeCloseAndCallback(@BridgeParam("service") String service, @BridgeParam("code") String code, @BridgeParam("data") String data, @BridgeParam("amount") String amount, @BridgeParam("success_desc") String successDesc, @BridgeParam("callback_id") String callbackID) {
        // An empty service is logged and nothing else happens; the log records only service, code
        // and data.
        if (BridgeStringUtils.isEmpty(service)) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("service", service);
            params.put("code", code);
            params.put("data", data);
            JsbEventLogger.logJsbCall("ttcjpay.closeCallback", params, webViewHost.getMerchantId(), webViewHost.getAppId());
            return;
        }
        String dataTmp;
        // The host is told which service closed before the per-service handling below, which may
        // itself close or finish the page.
        if (webViewHost != null) {
            webViewHost.onExecuteCloseCallback(service);
        }

        // Services not listed fall to default, which notifies result code 106 with service, code
        // and data and then finishes all SDK activities.
        switch (service) {
            // A new-card binding finished: only BindNewCardEvent is broadcast, and no page is
            // closed here.
            case "SDKBindNewCard":
                CJPayNotificationCenter.INSTANCE.notifyCallBacks(new BindNewCardEvent());
                break;
            // Unbinding broadcasts UnbindCardEvent before FinishEvent, so listeners see the unbind
            // before they are asked to finish.
            case "unbind":
                CJPayNotificationCenter.INSTANCE.notifyCallBacks(new UnbindCardEvent());
                CJPayNotificationCenter.INSTANCE.notifyCallBacks(new FinishEvent());
                break;
            // The conflict-cancel result 4102 is notified first, then the web view is closed with
            // 0 as its argument and finishAllOnConflict clears the activity stack.
            case "conflictCancel":
                CJPayCallBackCenter.getInstance().setResultCode(4102).notifyPayResult();
                webViewHost.closeWebView(0);
                ActivityStackManager.INSTANCE.finishAllOnConflict(activity);
                break;
            // ResetPasswordEvent is always sent; ResetPasswordCardEvent follows only when data is
            // JSON with card equal to 1, for example {"card":1}. Bad JSON leaves card at 0.
            case "resetPassword":
                CJPayNotificationCenter.INSTANCE.notifyCallBacks(new ResetPasswordEvent());
                dataTmp = data;
                if (!TextUtils.isEmpty(dataTmp)) {
                    int card = 0;
                    JSONObject json = null;
                    try {
                        json = new JSONObject(data);
                        card = json.optInt("card");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (card == 1) {
                        CJPayNotificationCenter.INSTANCE.notifyCallBacks(new ResetPasswordCardEvent());
                    }
                }
                break;
            // Service 11 does nothing beyond the final log.
            case "11":
                break;
            // For service 12, code "0" sets result 106 with service, code and data and broadcasts
            // FinishEvent, while code "1" only sets the result. Neither calls notifyPayResult, and
            // other codes change nothing.
            case "12":
                Map<String, String> params = new HashMap<>();
                params.put("service", service);
                params.put("code", code);
                params.put("data", data);
                if ("0".equals(code)) {
                    CJPayCallBackCenter.getInstance().setResultCode(106).setCallBackInfo(params);
                    CJPayNotificationCenter.INSTANCE.notifyCallBacks(new FinishEvent());
                } else if("1".equals(code)) {
                    CJPayCallBackCenter.getInstance().setResultCode(106).setCallBackInfo(params);
                }
                break;
            // Service 17 records result 106 with service, code and data whatever the code, without
            // notifying.
            case "17":
                params = new HashMap<>();
                params.put("service", service);
                params.put("code", code);
                params.put("data", data);
                CJPayCallBackCenter.getInstance().setResultCode(106).setCallBackInfo(params);
                break;
            // Service 43 acts only on code "0": a pending real-name password callback gets
            // SET_PASSWORD_SUCCESS, then FinishEvent is broadcast.
            case "43":
                if ("0".equals(code)) {
                    if (RealNamePasswordCallbackHolder.getCallback() != null) {
                        RealNamePasswordCallbackHolder.getCallback().onSetPasswordResult(TTCJPayRealNamePasswordCallback.PasswordResult.SET_PASSWORD_SUCCESS);
                    }
                    CJPayNotificationCenter.INSTANCE.notifyCallBacks(new FinishEvent());
                }
                break;
            // Service 60 turns data.status into a numbered state and then into a notified result.
            // SUCCESS gives state 7 and code 200; REVIEWING 5 and PROCESSING 6 give 201; INIT,
            // CLOSED, REEXCHANGE, FAIL and TIMEOUT (states 0 to 4) give 202; any other status
            // stays at -1 and notifies nothing.
            case "60":
                if (!TextUtils.isEmpty(data)) {
                    try {
                        JSONObject dataJson = new JSONObject(data);
                        String status = dataJson.optString("status");

                        int state = -1;
                        // optString returns an empty string for a missing status, which takes the
                        // default branch and leaves state at -1.
                        switch (status) {
                            case "SUCCESS":
                                state = 7;
                                break;
                            case "REVIEWING":
                                state = 5;
                                break;
                            case "PROCESSING":
                                state = 6;
                                break;
                            case "REEXCHANGE":
                                state = 2;
                                break;
                            case "FAIL":
                                state = 3;
                                break;
                            case "CLOSED":
                                state = 1;
                                break;
                            case "INIT":
                                state = 0;
                                break;
                            case "TIMEOUT":
                                state = 4;
                                break;
                            default:
                                break;
                        }
                        switch (state) {
                            case 0:
                            case 1:
                            case 2:
                            case 3:
                            case 4:
                                CJPayCallBackCenter.getInstance().setResultCode(202).notifyPayResult();
                                break;
                            case 5:
                            case 6:
                                CJPayCallBackCenter.getInstance().setResultCode(201).notifyPayResult();
                                break;
                            case 7:
                                CJPayCallBackCenter.getInstance().setResultCode(200).notifyPayResult();
                                break;
                            default:
                                break;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // All activities are finished whether or not data was present or parsable.
                ActivityStackManager.INSTANCE.finishAll(activity);
                break;
            // Service 62 extracts data.token with getString. A missing token or invalid JSON
            // leaves the empty string, which is still delivered in H5TokenEvent before
            // FinishEvent.
            case "62":
                dataTmp = "";
                try {
                    JSONObject dataJson = new JSONObject(data);
                    dataTmp = dataJson.getString("token");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                CJPayNotificationCenter.INSTANCE.notifyCallBacks(new H5TokenEvent(dataTmp));
                CJPayNotificationCenter.INSTANCE.notifyCallBacks(new FinishEvent());
                break;
            // Service 98 reports through handlePayResult, with callback_id as the numeric callback
            // flag and data as the message.
            case "98":
                handlePayResult(callbackID, code, data);
                break;
            // Service 99 reports like 98, then finishes this activity unless it is already
            // finishing.
            case "99":
                handlePayResult(callbackID, code, data);
                if (activity != null && !activity.isFinishing()) {
                    activity.finish();
                }
                break;
            // Service 100 tells the counter service, when one is registered, that its flow ended,
            // then finishes all activities.
            case "100":
                ICJPayCounterService counterService = (ICJPayCounterService) CJPayServiceManager.getInstance().getIService(ICJPayCounterService.class);
                if (counterService != null) {
                    counterService.notifyUnionPassEnd(activity);
                }
                ActivityStackManager.INSTANCE.finishAll(activity);
                break;
            // For service 120 with code "0", a CJPayH5Activity opened from pay_new_card broadcasts
            // PayNewCardEvent, any other CJPayH5Activity broadcasts CardResultEvent with an empty
            // object, and FinishEvent always follows. Code "1" notifies result 106 and finishes
            // all activities. Other codes do nothing.
            case "120":
                if ("0".equals(code)) {
                    if(activity instanceof CJPayH5Activity){
                        if(TextUtils.equals(((CJPayH5Activity)activity).mEnterFrom,"pay_new_card")){
                            CJPayNotificationCenter.INSTANCE.notifyCallBacks(new PayNewCardEvent());
                        }else {
                            CJPayNotificationCenter.INSTANCE.notifyCallBacks(new CardResultEvent(new JSONObject()));
                        }

                    }
                    CJPayNotificationCenter.INSTANCE.notifyCallBacks(new FinishEvent());
                } else if ("1".equals(code)) {
                    params = new HashMap<>();
                    params.put("service", service);
                    params.put("code", code);
                    params.put("data", data);
                    CJPayCallBackCenter.getInstance().setResultCode(106).setCallBackInfo(params).notifyPayResult();
                    ActivityStackManager.INSTANCE.finishAll(activity);
                }
                break;
            // Service 121 broadcasts a card result with an empty object, then FinishEvent.
            case "121":
                CJPayNotificationCenter.INSTANCE.notifyCallBacks(new CardResultEvent(new JSONObject()));
                CJPayNotificationCenter.INSTANCE.notifyCallBacks(new FinishEvent());
                break;
            // Service 122 broadcasts ServiceCancelEvent, notifies result 4102, then finishes all
            // activities.
            case "122":
                CJPayNotificationCenter.INSTANCE.notifyCallBacks(new ServiceCancelEvent());
                CJPayCallBackCenter.getInstance().setResultCode(4102).notifyPayResult();
                ActivityStackManager.INSTANCE.finishAll(activity);
                break;
            // Service 124 finishes all activities before broadcasting ServiceCodeEvent with 0.
            case "124":
                ActivityStackManager.INSTANCE.finishAll(activity);
                CJPayNotificationCenter.INSTANCE.notifyCallBacks(new ServiceCodeEvent(0));
                break;
            // Service 200 starts the callback info with code and then adds every key of data as a
            // string. A data key named code therefore replaces the page's code in the info. A
            // parsing failure keeps the keys copied so far.
            case "200":
                params = new HashMap<>();
                params.put("code", code);
                try {
                    JSONObject dataJson = new JSONObject(data);
                    for (Iterator<String> it = dataJson.keys(); it.hasNext(); ) {
                        String key = it.next();
                        params.put(key, dataJson.getString(key));
                    }
                } catch (Exception e) {
                }
                int resultCode;
                // Code mapping: "0" gives 0, "1" gives 103, "2" gives 102, "3" gives 104 and "9"
                // gives 101; anything else gives -1. For example, code "2" notifies 102 and then
                // closes the web view.
                switch (code) {
                    case "0":
                        resultCode = 0;
                        break;
                    case "1":
                        resultCode = 103;
                        break;
                    case "2":
                        resultCode = 102;
                        break;
                    case "3":
                        resultCode = 104;
                        break;
                    case "9":
                        resultCode = 101;
                        break;
                    default:
                        resultCode = -1;
                        break;
                }
                CJPayCallBackCenter.getInstance().setResultCode(resultCode).setCallBackInfo(params).notifyPayResult();
                webViewHost.closeWebView(0);
                break;
            // Both branches broadcast NationalitySelectedEvent and FinishEvent. Only code "0"
            // fills country_code and country_name from data's code and label, so any other code
            // reports two empty strings.
            case "select_nationality":
                String countryName = "";
                String countryCode = "";
                if ("0".equals(code)) {
                    try {
                        JSONObject dataJson = new JSONObject(data);
                        countryCode = dataJson.optString("code");
                        countryName = dataJson.optString("label");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    params = new HashMap<String, String>();
                    params.put("country_name", countryName);
                    params.put("country_code", countryCode);
                    CJPayNotificationCenter.INSTANCE.notifyCallBacks(new NationalitySelectedEvent(params));
                    CJPayNotificationCenter.INSTANCE.notifyCallBacks(new FinishEvent());
                } else {
                    params = new HashMap<String, String>();
                    params.put("country_name", countryName);
                    params.put("country_code", countryCode);
                    CJPayNotificationCenter.INSTANCE.notifyCallBacks(new NationalitySelectedEvent(params));
                    CJPayNotificationCenter.INSTANCE.notifyCallBacks(new FinishEvent());
                }
                break;
            // A credit-pay notification passes code, amount and success_desc in the event, then
            // FinishEvent.
            case "credit_pay_notify":
                CJPayNotificationCenter.INSTANCE.notifyCallBacks(new CreditPayNotifyEvent(code, amount, successDesc));
                CJPayNotificationCenter.INSTANCE.notifyCallBacks(new FinishEvent());
                break;
            default:
                params = new HashMap<>();
                params.put("service", service);
                params.put("code", code);
                params.put("data", data);
                CJPayCallBackCenter.getInstance().setResultCode(106).setCallBackInfo(params).notifyPayResult();
                ActivityStackManager.INSTANCE.finishAll(activity);
                break;
        }
        // This closing log records only service, code and data; amount, success_desc and
        // callback_id are not written.
        Map<String, String> params = new HashMap<String, String>();
        params.put("service", service);
        params.put("code", code);
        params.put("data", data);
        JsbEventLogger.logJsbCall("ttcjpay.closeCallback", params, webViewHost.getMerchantId(), webViewHost.getAppId());
    }

    /* 解密 */
    @BridgeMethod("")
    public void executeDecrypt(@BridgeContext final IBridgeContext context, @BridgeParam("data") final String data) {
        // The work is posted to the main looper, so it runs after this method's logging and the
        // reply arrives asynchronously. No reply is sent when data is empty or the Tfcc output is
        // empty.
        Handler mHandler = new Handler(Looper.getMainLooper());
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(data)) {
                    // The key bytes from CJPayBasicUtils.getEncryptKey become a String using the
                    // platform's default charset.
                    String keyStr = new String(CJPayBasicUtils.getEncryptKey());
                    final int[] errno = new int[1];
                    // Reverses the alphabet substitution made on output (- back to +, _ back to /)
                    // before the text reaches Tfcc.
                    String replacedBase64Num = data.replace('-', '+').replace('_', '/').replaceAll("","=");
                    // errno is a one-element array so the call can report its error number through
                    // it alongside the returned text.
                    String destText = new Tfcc().b(keyStr, replacedBase64Num, errno);
                    if (!TextUtils.isEmpty(destText)) {
                        JSONObject res = new JSONObject();
                        try {
                            // The reply code is 0 when errno equals VXERR_OK's integer value; any
                            // other errno is passed through unchanged, for example 5 stays 5.
                            res.put("code", errno[0] == Tfcc.VXErrorCode.VXERR_OK.toInt() ? 0 : errno[0]);

                            JSONObject dataJson = new JSONObject();
                            dataJson.put("value", TextUtils.isEmpty(destText) ? "" : destText);
                            res.put("data", dataJson);

                            context.callback(BridgeResult.Companion.createSuccessResult(res));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
        JsbEventLogger.logJsbCall("", new HashMap<String, String>(), webViewHost.getMerchantId(), webViewHost.getAppId());
    }

    /* 加密 */
    @BridgeMethod("")
    public void executeEncrypt(@BridgeContext final IBridgeContext context, @BridgeParam("data") final String data) {
        // Runs on the main looper like executeDecrypt, so the reply comes after logging. Empty
        // data, an empty Base64 form or an empty Tfcc result ends the work without any reply.
        Handler mHandler = new Handler(Looper.getMainLooper());
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(data)) {
                    return;
                }
                String keyStr = new String(CJPayBasicUtils.getEncryptKey());
                final int[] errno = new int[1];
                // The input is first Base64 encoded from its default-charset bytes without line
                // breaks, and that text is what Tfcc receives.
                String base64Str = Base64.encodeToString(data.getBytes(), Base64.NO_WRAP);
                if (TextUtils.isEmpty(base64Str)) {
                    return;
                }
                String base64Num = new Tfcc().a(keyStr, base64Str, errno);
                if (!TextUtils.isEmpty(base64Num)) {
                    // The same rewriting as toUrlSafeBase64 is applied inline, so the returned
                    // value uses - and _ and carries no padding.
                    base64Num = base64Num.replace('+', '-');
                    base64Num = base64Num.replace('/', '_');
                    base64Num = base64Num.replaceAll("=", "");
                    JSONObject res = new JSONObject();
                    try {
                        res.put("code", errno[0] == Tfcc.VXErrorCode.VXERR_OK.toInt() ? 0 : errno[0]);

                        JSONObject dataJson = new JSONObject();
                        dataJson.put("value", TextUtils.isEmpty(base64Num) ? "" : base64Num);
                        res.put("data", dataJson);

                        context.callback(BridgeResult.Companion.createSuccessResult(res));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        JsbEventLogger.logJsbCall("", new HashMap<String, String>(), webViewHost.getMerchantId(), webViewHost.getAppId());
    }

    /* 调起支付 */
    @BridgeMethod("")
    public void executePay(@BridgeContext final IBridgeContext context, @BridgeParam("data") String data) {
        // Wraps the page's data under a data key, for example {"sdk_info":{"appid":"x"}} becomes
        // {"data":{...}} with app id x, and passes it to the third-party payment service. The
        // service's OnResultCallback answers the page with the JSON it produces; without the
        // service there is no reply. Only JSONException is caught here.
        try {
            JSONObject dataJson = new JSONObject(data);
            String appId  = dataJson.optJSONObject("sdk_info").optString("appid");
            JSONObject dataWrapperJson = new JSONObject();
            dataWrapperJson.put("data", dataJson);
            if (CJPayServiceManager.getInstance().getIService(ICJPayThirdPartyPaymentService.class) != null) {
                ((ICJPayThirdPartyPaymentService) CJPayServiceManager.getInstance().getIService(ICJPayThirdPartyPaymentService.class)).executePay(activity, appId, dataWrapperJson, new ICJPayBasisPaymentService.OnPayResultCallback() {
                    @Override
                    public void onShowErrorInfo(Context context, String errorInfo) {
                        CJPayBasicUtils.displayToastWithStyle(context, errorInfo, -1);
                    }

                    @Override
                    public void onSuccess(int payChannel) {
                        // Each payment outcome stores payChannel as the result code while putting
                        // the center's existing callback info back unchanged; none of these calls
                        // notifies the host.
                        CJPayCallBackCenter.getInstance().setResultCode(payChannel).setCallBackInfo(CJPayCallBackCenter.getInstance().getResult().getCallBackInfo());
                    }

                    @Override
                    public void onFailure(int payChannel) {
                        CJPayCallBackCenter.getInstance().setResultCode(payChannel).setCallBackInfo(CJPayCallBackCenter.getInstance().getResult().getCallBackInfo());
                    }

                    @Override
                    public void onCancel(int payChannel) {
                        CJPayCallBackCenter.getInstance().setResultCode(payChannel).setCallBackInfo(CJPayCallBackCenter.getInstance().getResult().getCallBackInfo());
                    }

                    @Override
                    public void onDisplayCMBEnterToast(Context context, String text) {
                        CJPayBasicUtils.displayToast(context, text);
                    }

                    @Override
                    public void onEvent(String eventName, String paramsJson) {

                    }
                }, new ICJPayBasisPaymentService.OnResultCallback() {
                    @Override
                    public void onResult(JSONObject jsonObject) {
                        context.callback(BridgeResult.Companion.createSuccessResult(jsonObject));
                    }
                });
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("data", data);
        JsbEventLogger.logJsbCall("", params, webViewHost.getMerchantId(), webViewHost.getAppId());
    }

    /* h5发送通知方法 */
    @BridgeMethod("ttcjpay.sendNotification")
    public void executeSendNotification(@BridgeParam("data") String data, @BridgeParam("type") String type) {
        // The notification goes both to CJPayNotificationCenter subscribers and, when one is
        // registered, to the sub-intent callback; the page gets no reply.
        CJPayNotificationCenter.INSTANCE.notifyCallBacks(new H5NotificationEvent(data, type));
        if (CJPayCallBackCenter.getInstance().getSubIntentCallback() != null) {
            CJPayCallBackCenter.getInstance().getSubIntentCallback().onNotification(data, type);
        }

        Map<String, String> params = new HashMap<String, String>();
        params.put("data", data);
        params.put("type", type);
        JsbEventLogger.logJsbCall("ttcjpay.sendNotification", params, webViewHost.getMerchantId(), webViewHost.getAppId());
    }

    /* face_verification */
    @BridgeMethod("ttcjpay.faceVerification")
    public void faceVerification(@BridgeContext final IBridgeContext context, @BridgeParam("scene") String scene, @BridgeParam("ticket") String ticket, @BridgeParam("mode") String mode, @BridgeParam("cert_app_id") String certAppId) {
        // The same map of scene, ticket, mode and cert_app_id is handed to doFaceLive and then
        // logged under this bridge name. The callback below answers the page once the face check
        // completes.
        Map<String, String> params = new HashMap<>();
        params.put("scene", scene);
        params.put("ticket", ticket);
        params.put("mode", mode);
        params.put("cert_app_id", certAppId);
        TTCJPayDoFaceLive.TTCJPayFaceLiveCallback faceVerificationCallback = new TTCJPayDoFaceLive.TTCJPayFaceLiveCallback() {
            @Override
            public void onResult(JSONObject faceResultData) {
                JSONObject jsonObject = new JSONObject();
                try {
                    // The reply carries code, errMsg, ticket and faceData. Any exception while
                    // building it still sends whatever fields were set, and a null result from the
                    // face check sends an empty object.
                    int errorCode = faceResultData.optInt("errorCode");
                    String errorMsg = faceResultData.optString("errorMsg");
                    jsonObject.put("code", errorCode);
                    jsonObject.put("errMsg", errorMsg);
                    String ticket = faceResultData.optString("ticket");
                    jsonObject.put("ticket", ticket);
                    String faceData = "";
                    // faceData comes from jsonData.sdk_data and stays empty when jsonData is
                    // absent.
                    if (faceResultData.has("jsonData")) {
                        JSONObject jsonData = faceResultData.optJSONObject("jsonData");
                        faceData = jsonData.optString("sdk_data");
                    }
                    jsonObject.put("faceData", faceData);

                    // This inner map shadows the outer params and logs only the outcome's code and
                    // message under face_check_result.
                    HashMap<String, String> params = new HashMap<String, String>();
                    putAndLog(params, "code", String.valueOf(errorCode));
                    putAndLog(params, "errMsg", errorMsg);
                    JsbEventLogger.logJsbCall("face_check_result", params, webViewHost.getMerchantId(), webViewHost.getAppId());
                } catch (Exception e) {
                }
                context.callback(BridgeResult.Companion.createSuccessResult(jsonObject));
            }
        };
        // The face check is started with the bridge context's activity through
        // CJPayCallBackCenter, and the request is logged right after it starts, before any result.
        CJPayCallBackCenter.getInstance().doFaceLive(context.getActivity(), params, faceVerificationCallback);
        JsbEventLogger.logJsbCall("ttcjpay.faceVerification", params, webViewHost.getMerchantId(), webViewHost.getAppId());
    }

    /* 检测app是否已安装 */
    @BridgeMethod("")
    public void getAppIsInstalled(@BridgeContext IBridgeContext context, @BridgeParam("open_url") String openUrl) {
        // Checks whether a particular app is installed and replies installed 1 or 0; an empty
        // open_url gets an error result. The package name starts as a fixed default, and two exact
        // open_url values replace it with other names.
        if (!TextUtils.isEmpty(openUrl)) {
            String packageName = "com.eg.android.AlipayGphone";
            if (TextUtils.equals("weixin://", openUrl)) {
                packageName = "com.tencent.mm";
            } else if (TextUtils.equals("cmbmobilebank://", openUrl)) {
                packageName = "";
            }
            // The package lookup uses the bridge's own activity, not the bridge context's.
            boolean installed = CJPayBasicUtils.isAppInstalled(activity, packageName);
            JSONObject res = new JSONObject();
            try {
                res.put("installed", installed ? 1 : 0);
                context.callback(BridgeResult.Companion.createSuccessResult(res));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            context.callback(BridgeResult.Companion.createErrorResult());
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("open_url", openUrl);
        JsbEventLogger.logJsbCall("", params, webViewHost.getMerchantId(), webViewHost.getAppId());
    }

    @BridgeMethod("ttcjpay.getPhoneInfo")
    public void getPhoneInfo(@BridgeContext final IBridgeContext context) {
        // When a carrier service exists and reports a non-empty carrier, masked phone info is
        // requested, and that callback is empty, so the page gets no reply on this path. Every
        // other case answers with respondOk's fixed success body.
        ITTCJPayPhoneCarrierService phoneCarrierService = CJPayCallBackCenter.getInstance().getPhoneCarrierService();
        final String[] phoneNumMask = new String[]{""};
        if (phoneCarrierService != null) {
            final String operator = phoneCarrierService.getCurrentPhoneCarrier();
            if (!TextUtils.isEmpty(operator)) {
                phoneCarrierService.getMaskedPhoneInfo(new OnTTCJPayMaskedPhoneResult() {
                    @Override
                    public void onResult(JSONObject jsonObject){

                    }
                });
            } else {
                respondOk(context);
            }
        } else {
            respondOk(context);
        }
        JsbEventLogger.logJsbCall("ttcjpay.getPhoneInfo", new HashMap<String, String>(), webViewHost.getMerchantId(), webViewHost.getAppId());
    }

    /* service回跳商户 */
    @BridgeMethod("")
    public void goMerchant(@BridgeParam("service") String service, @BridgeParam("data") String data, @BridgeParam("response") String response, @BridgeParam("sign") String sign, @BridgeParam("sign_type") String signType) {
        // An empty service dispatches response, sign and sign_type as callback info without
        // notifying. Service 60 with data sets result code 200, 201 or 202 from data.status, with
        // no notification; unlisted statuses set nothing. For example, FAIL sets 202.
        if (BridgeStringUtils.isEmpty(service)) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("response", response);
            params.put("sign", sign);
            params.put("sign_type", signType);
            dispatchResult(params);
        } else if ("60".equals(service) && !TextUtils.isEmpty(data)) {
            try {
                JSONObject dataJson = new JSONObject(data);
                String status = dataJson.optString("status");
                switch (status) {
                    case "SUCCESS":
                        CJPayCallBackCenter.getInstance().setResultCode(200);
                        break;
                    case "REVIEWING":
                    case "PROCESSING":
                        CJPayCallBackCenter.getInstance().setResultCode(201);
                        break;
                    case "REEXCHANGE":
                    case "FAIL":
                    case "CLOSED":
                    case "INIT":
                    case "TIMEOUT":
                        CJPayCallBackCenter.getInstance().setResultCode(202);
                        break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        ((CJPayH5Activity) activity).setDisableH5History(true);
        ((CJPayH5Activity) activity).onBackPressed();
        // The activity always disables H5 history and goes back before this log line, whichever
        // branch ran, so navigation happens even for an empty service.
        Map<String, String> params = new HashMap<String, String>();
        params.put("service", service);
        params.put("data", data);
        params.put("response", response);
        params.put("sign", sign);
        params.put("sign_type", signType);
        JsbEventLogger.logJsbCall("", params, webViewHost.getMerchantId(), webViewHost.getAppId());
    }

    /* 跳转到我的银行卡页面 */
    @BridgeMethod("")
    public void goMyBankCard(@BridgeContext IBridgeContext context, @BridgeParam("params") String params) {
        // Flattens the params JSON into a string map, sets it as request params on the copied host
        // info, and starts the bank card page. Result 112 is notified instead when the activity,
        // request params or risk info params are missing. Empty params only log, and invalid JSON
        // only prints the exception.
        if (!TextUtils.isEmpty(params)) {
            try {
                HashMap<String,String> paramsMap = new HashMap<>();
                JSONObject jsonObject = new JSONObject(params);
                for (Iterator<String> it = jsonObject.keys(); it.hasNext(); ) {
                    String key = it.next();
                    putAndLog(paramsMap, key, jsonObject.optString(key));
                }
                CJPayHostInfo baseHostInfo = CJPayHostInfo.copy(webViewHost.getHostInfo());
                baseHostInfo.setRequestParams(paramsMap);
                if (activity == null || baseHostInfo.getRequestParams() == null || baseHostInfo.getRiskInfoParams() == null) {
                    CJPayCallBackCenter.getInstance().setResultCode(112).notifyPayResult();
                } else {
                    ICJPayFrontMyBankCardService iCJPayFrontMyBankCardService = (ICJPayFrontMyBankCardService) CJPayServiceManager.getInstance().getIService(ICJPayFrontMyBankCardService.class);
                    if (iCJPayFrontMyBankCardService != null) {
                        iCJPayFrontMyBankCardService.startFrontMyBankCard(activity, CJPayHostInfo.toJson(baseHostInfo));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        Map<String, String> p = new HashMap<String, String>();
        p.put("params", params);
        JsbEventLogger.logJsbCall("", p, webViewHost.getMerchantId(), webViewHost.getAppId());
    }

    /* 跳转到充值页面 */
    @BridgeMethod("")
    public void goRecharge(@BridgeContext IBridgeContext context, @BridgeParam("params") String params) {
        // Same flow as goMyBankCard, but starts the recharge page: params become request params on
        // the copied host info, and the same missing-data check notifies result 112.
        if (!TextUtils.isEmpty(params)) {
            try {
                HashMap<String,String> paramsMap = new HashMap<>();
                JSONObject jsonObject = new JSONObject(params);
                for (Iterator<String> it = jsonObject.keys(); it.hasNext(); ) {
                    String key = it.next();
                    putAndLog(paramsMap, key, jsonObject.optString(key));
                }
                CJPayHostInfo baseHostInfo = CJPayHostInfo.copy(webViewHost.getHostInfo());
                baseHostInfo.setRequestParams(paramsMap);
                if (activity == null || baseHostInfo.getRequestParams() == null || baseHostInfo.getRiskInfoParams() == null) {
                    CJPayCallBackCenter.getInstance().setResultCode(112).notifyPayResult();
                } else {
                    ICJPayRechargeService iRechargeService = (ICJPayRechargeService) CJPayServiceManager.getInstance().getIService(ICJPayRechargeService.class);
                    if (iRechargeService != null) {
                        iRechargeService.startCJPayRechargeActivity(activity, CJPayHostInfo.toJson(baseHostInfo));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        Map<String, String> p = new HashMap<String, String>();
        p.put("params", params);
        JsbEventLogger.logJsbCall("", p, webViewHost.getMerchantId(), webViewHost.getAppId());
    }

    /* 跳转到提现页面 */
    @BridgeMethod("")
    public void goWithdraw(@BridgeContext IBridgeContext context, @BridgeParam("params") String params) {
        // Same flow as goRecharge, but starts the withdraw page.
        if (!TextUtils.isEmpty(params)) {
            try {
                HashMap<String, String> paramsMap = new HashMap<>();
                JSONObject jsonObject = new JSONObject(params);
                for (Iterator<String> it = jsonObject.keys(); it.hasNext(); ) {
                    String key = it.next();
                    putAndLog(paramsMap, key, jsonObject.optString(key));
                }
                CJPayHostInfo baseHostInfo = CJPayHostInfo.copy(webViewHost.getHostInfo());
                baseHostInfo.setRequestParams(paramsMap);
                if (activity == null || baseHostInfo.getRequestParams() == null || baseHostInfo.getRiskInfoParams() == null) {
                    CJPayCallBackCenter.getInstance().setResultCode(112).notifyPayResult();
                } else {
                    ICJPayWithdrawService withdrawService = (ICJPayWithdrawService) CJPayServiceManager.getInstance().getIService(ICJPayWithdrawService.class);
                    if (withdrawService != null) {
                        withdrawService.startCJPayWithdrawActivity(activity, CJPayHostInfo.toJson(baseHostInfo));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        Map<String, String> p = new HashMap<String, String>();
        p.put("params", params);
        JsbEventLogger.logJsbCall("", p, webViewHost.getMerchantId(), webViewHost.getAppId());
    }

    // 打开给的H5页面
    @BridgeMethod("")
    public void gotoCJUIComponent(@BridgeParam("id") String src, @BridgeParam("merchant_id") String merchantId, @BridgeParam("app_id") String appId, @BridgeParam("uid") String uid, @BridgeParam("mid") String mid) {
        // Requires non-empty id, merchant_id and app_id, and applies the merchant and app ids to
        // the copied host info. ResetPass opens forgot-password only when uid is non-empty, and
        // CardList opens the card list; other ids do nothing. mid is only logged.
        if (!TextUtils.isEmpty(src) && !TextUtils.isEmpty(merchantId) && !TextUtils.isEmpty(appId)) {
            CJPayHostInfo baseHostInfo = CJPayHostInfo.copy(webViewHost.getHostInfo());
            baseHostInfo.merchantId = merchantId;
            baseHostInfo.appId = appId;

            switch (src) {
                // 重置密码
                case "ResetPass":
                    // An exception from the first attempt triggers exactly one more call of the
                    // same method outside the try, so a second failure propagates to the bridge.
                    try {
                        if (!TextUtils.isEmpty(uid)) {
                            openForgetPassword(activity, baseHostInfo);
                        }
                    } catch (Exception e) {
                        openForgetPassword(activity, baseHostInfo);
                    }
                    break;
                // 绑卡管理
                case "CardList":
                    try {
                        openCardList(activity, baseHostInfo);
                    } catch (Exception e) {
                        openCardList(activity, baseHostInfo);
                    }
                    break;
                default:
                    break;
            }
        }
        Map<String, String> p = new HashMap<String, String>();
        p.put("", src);
        p.put("merchant_id", merchantId);
        p.put("app_id", appId);
        p.put("uid", uid);
        p.put("mid", mid);
        JsbEventLogger.logJsbCall("", p, webViewHost.getMerchantId(), webViewHost.getAppId());
    }

    /* start hideLoading */
    @BridgeMethod("ttcjpay.hideLoading")
    public void hideLoading() {
        // Hides the host's loading view and logs with a null parameter map; the page gets no
        // reply.
        webViewHost.hideLoadingView();
        JsbEventLogger.logJsbCall("ttcjpay.hideLoading", (Map<String, String>) null, webViewHost.getMerchantId(), webViewHost.getAppId());
    }

    /* 安全场景登录 */
    @BridgeMethod("")
    public void loginAPI(@BridgeContext IBridgeContext context, @BridgeParam("merchant_id") String merchantId, @BridgeParam("app_id") String appId, @BridgeParam("tagAid") String tagAid, @BridgeParam("loginMode") String loginMode, @BridgeParam("loginExt") String loginExt, @BridgeParam("track_base_params") String track_base_params) {
        // page and tag come from track_base_params and stay empty when it is not valid JSON.
        // Without a login service the method returns before logging. Neither login call's marker
        // callback does anything, so the page gets no reply from this method.
        String page = "";
        String tag = "";
        try {
            JSONObject jsonObject = new JSONObject(track_base_params);
            page = jsonObject.optString("page", "");
            tag = jsonObject.optString("tag", "");
        } catch (JSONException e) {
        }
        final ICJPayLoginService loginService = (ICJPayLoginService) CJPayServiceManager.getInstance().getIService(ICJPayLoginService.class);
        if (loginService == null) {
            return;
        }
        // A missing tagAid or loginMode, or a null loginExt, selects the parameterless
        // check-and-login path. Otherwise all three are passed to the direct login path. Both use
        // the static did and aid from CJPayHostInfo.
        if (TextUtils.isEmpty(tagAid) || TextUtils.isEmpty(loginMode) || loginExt == null) {
            //不带参数的登录
            loginService.senselessCheckAndLogin(activity, merchantId, appId, CJPayHostInfo.did, CJPayHostInfo.aid, page, "", tag, new TtcPayMarker() {
                @Override
                public void onMessage(String message) {

                }

                @Override
                public void onMarker(int step, String name, String value, String extra) {

                }

                @Override
                public void onResult(int code, String message, String data) {

                }

                @Override
                public void setStatusBarInfo() {

                }
            });
        } else {
            loginService.senselessLogin(activity, merchantId, appId, CJPayHostInfo.did, CJPayHostInfo.aid, tagAid, loginMode, loginExt, page, "", tag, new TtcPayMarker() {
                @Override
                public void onMessage(String message) {

                }

                @Override
                public void onMarker(int step, String name, String value, String extra) {

                }

                @Override
                public void onResult(int code, String message, String data) {

                }

                @Override
                public void setStatusBarInfo() {

                }
            });
        }
        Map<String, String> p = new HashMap<String, String>();
        p.put("merchant_id", merchantId);
        p.put("app_id", appId);
        p.put("", tagAid);
        p.put("loginMode", loginMode);
        p.put("loginExt", loginExt);
        p.put("track_base_params", track_base_params);
        JsbEventLogger.logJsbCall("", p, webViewHost.getMerchantId(), webViewHost.getAppId());
    }

    // 执行登录失败的操作
    @BridgeMethod("")
    public void loginFailure(@BridgeContext IBridgeContext context) {
        // The host handles the failure with the bridge context first, then result 108 is notified
        // to the host app.
        webViewHost.loginFailure(context);
        CJPayCallBackCenter.getInstance().setResultCode(108).notifyPayResult();
        JsbEventLogger.logJsbCall("", (Map<String, String>) null, webViewHost.getMerchantId(), webViewHost.getAppId());
    }

    @BridgeMethod("ttcjpay.notifyOrderResult")
    public void notifyOrderResult(@BridgeParam("service") String service, @BridgeParam("data") String data, @BridgeParam("response") String response, @BridgeParam("sign") String sign, @BridgeParam("sign_type") String signType) {
        // Behaves like goMerchant without the navigation. An empty service dispatches the signed
        // response fields; service 60 with data sets 200, 201 or 202 from the status without
        // notifying. Any other non-empty service only logs.
        if (!TextUtils.isEmpty(service)) {
            if ("60".equals(service) && !TextUtils.isEmpty(data)) {
                try {
                    JSONObject dataJson = new JSONObject(data);
                    String status = dataJson.optString("status");
                    switch (status) {
                        case "SUCCESS":
                            CJPayCallBackCenter.getInstance().setResultCode(200);
                            break;
                        case "REVIEWING":
                        case "PROCESSING":
                            CJPayCallBackCenter.getInstance().setResultCode(201);
                            break;
                        case "REEXCHANGE":
                        case "FAIL":
                        case "TIMEOUT":
                        case "CLOSED":
                        case "INIT":
                            CJPayCallBackCenter.getInstance().setResultCode(202);
                            break;
                        default:
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            Map<String, String> params = new HashMap<String, String>();
            params.put("response", response);
            params.put("sign", sign);
            params.put("sign_type", signType);
            dispatchResult(params);
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("service", service);
        params.put("data", data);
        params.put("response", response);
        params.put("sign", sign);
        params.put("sign_type", signType);
        JsbEventLogger.logJsbCall("ttcjpay.notifyOrderResult", params, webViewHost.getMerchantId(), webViewHost.getAppId());
    }

    // 通知H5 webview的可见性变更
    @BridgeMethod("")
    public void notifyWebViewVisibility() {
        webViewHost.updateWebViewVisibility();
        JsbEventLogger.logJsbCall("", new HashMap<String, String>(), webViewHost.getMerchantId(), webViewHost.getAppId());
    }

    /* H5打开其他H5页面 */
    @BridgeMethod("")
    public void openH5(@BridgeParam("title") String title, @BridgeParam("url") String url, @BridgeParam("hide_status_bar") String hide_status_bar, @BridgeParam("background_color") String background_color, @BridgeParam("status_bar_text_style") String status_bar_text_style, @BridgeParam("back_button_color") String back_button_color, @BridgeParam("back_button_icon") String back_button_icon, @BridgeParam("title_text_color") String title_text_color, @BridgeParam("title_bar_bg_color") String title_bar_bg_color, @BridgeParam("hide_title_bar") String hide_title_bar, @BridgeParam("canvas_mode") String canvas_mode, @BridgeParam("show_loading") int showLoading) {
        // An unparsable or missing canvas_mode becomes 0, which means keep the default below.
        int canvasModeInt = 0;
        try {
            canvasModeInt = Integer.parseInt(canvas_mode);
        } catch (Exception e) {
        }

        // For schemes the host handles, the bean starts from the URI's own values, and each
        // non-empty parameter overrides its field. canvasMode overrides only when non-zero, while
        // show_loading always overrides. Example: title empty and canvas_mode "2" keeps the URI
        // title and sets canvas mode 2.
        if (webViewHost.isSupportScheme(url)) {
            Uri uri = Uri.parse(url);
            CJWebviewInfoBean bean = new CJWebviewInfoBean(uri);
            bean.title = !TextUtils.isEmpty(title) ? title : bean.title;
            bean.hideStatusBar = !TextUtils.isEmpty(hide_status_bar) ? hide_status_bar : bean.hideStatusBar;
            bean.backgroundColor = TextUtils.isEmpty(background_color) ? bean.backgroundColor : background_color;
            bean.statusBarTextStyle = !TextUtils.isEmpty(status_bar_text_style) ? status_bar_text_style : bean.statusBarTextStyle;
            bean.backButtonColor = !TextUtils.isEmpty(back_button_color) ? back_button_color : bean.backButtonColor;
            bean.backButtonIcon = !TextUtils.isEmpty(back_button_icon) ? back_button_icon : bean.backButtonIcon;
            bean.titleTextColor = !TextUtils.isEmpty(title_text_color) ? title_text_color : bean.titleTextColor;
            bean.titleBarBgColor = !TextUtils.isEmpty(title_bar_bg_color) ? title_bar_bg_color : bean.titleBarBgColor;
            bean.hideTitleBar = !TextUtils.isEmpty(hide_title_bar) ? hide_title_bar : bean.hideTitleBar;
            bean.canvasMode = canvasModeInt == 0 ? bean.canvasMode : canvasModeInt;
            bean.showLoading = showLoading;
            webViewHost.openPageByscheme(bean);
        } else {
            // For ordinary URLs, null or empty status bar, background and back-button colours
            // become empty strings before the bean is built; show_loading is not used on this
            // path.
            if (BridgeStringUtils.isEmpty(hide_status_bar))
                hide_status_bar = "";
            if (BridgeStringUtils.isEmpty(background_color))
                background_color = "";
            if (BridgeStringUtils.isEmpty(back_button_color))
                back_button_color = "";
            CJWebviewInfoBean bean = new CJWebviewInfoBean();
            bean.url = url;
            bean.title = title;
            bean.hideStatusBar = hide_status_bar;
            bean.backgroundColor = background_color;
            bean.statusBarTextStyle = status_bar_text_style;
            bean.backButtonColor = back_button_color;
            bean.backButtonIcon = back_button_icon;
            bean.titleTextColor = title_text_color;
            bean.titleBarBgColor = title_bar_bg_color;
            bean.hideTitleBar = hide_title_bar;
            bean.isNeedTransparant = false;
            bean.canvasMode = canvasModeInt;
            // The host builds the launch intent from the bean and its host info, and the normal
            // open animation is applied after starting.
            Intent intent = webViewHost.getViewOpenIntent(bean, webViewHost.getHostInfo());
            activity.startActivity(intent);
            CJPayAnimationUtils.applyOpenAnimation(activity);
        }
        // background_color and canvas_mode are not part of this log.
        Map<String, String> params = new HashMap<String, String>();
        params.put("title", title);
        params.put("url", url);
        params.put("hide_status_bar", hide_status_bar);
        params.put("status_bar_text_style", status_bar_text_style);
        params.put("back_button_color", back_button_color);
        params.put("back_button_icon", back_button_icon);
        params.put("title_text_color", title_text_color);
        params.put("title_bar_bg_color", title_bar_bg_color);
        params.put("hide_title_bar", hide_title_bar);
        JsbEventLogger.logJsbCall("", params, webViewHost.getMerchantId(), webViewHost.getAppId());
    }

    /* openModalView */
    @BridgeMethod("")
    public void openModalView(@BridgeParam("url") String url, @BridgeParam("enable_animation") int enableAnimation, @BridgeParam("fullpage") int fullpage, @BridgeParam("background_color") String backgroud_color, @BridgeParam("show_loading") int showLoading) {
        // Scheme URLs get the bean from the URI with animation, fullpage, show_loading and a
        // non-empty background colour applied; any exception there is swallowed. Other URLs build
        // a transparent modal bean and start it only if the activity is available.
        if (webViewHost.isSupportScheme(url)) {
            try {
                Uri uri = Uri.parse(url);
                CJWebviewInfoBean bean = new CJWebviewInfoBean(uri);
                bean.enableAnimation = enableAnimation;
                bean.fullPage = fullpage;
                bean.backgroundColor = !TextUtils.isEmpty(backgroud_color) ? backgroud_color : bean.backgroundColor;
                bean.showLoading = showLoading;
                webViewHost.openPageByscheme(bean);
            } catch (Exception e) {
            }
        } else {
            if (BridgeStringUtils.isEmpty(url))
                url = "";
            // Only enable_animation equal to 1 turns the open animation on; 0, 2 or any other
            // value leaves it off.
            boolean enableAnimation_ = enableAnimation == 1 ? true : false;
            if (BridgeStringUtils.isEmpty(backgroud_color))
                backgroud_color = "";
            CJWebviewInfoBean bean = new CJWebviewInfoBean();
            bean.enableAnimation = enableAnimation;
            bean.url = url;
            bean.fullPage = fullpage;
            bean.backgroundColor = backgroud_color;
            bean.showLoading = showLoading;
            // These fixed assignments configure the modal's bars; after them backgroundColor is
            // empty whatever background_color held, and that is the value the intent receives.
            bean.isNeedTransparant = true;
            bean.title = null;
            bean.hideTitleBar = "0";
            bean.hideStatusBar = "";
            bean.backgroundColor = "";
            bean.backButtonColor = "";
            if (CJPayBasicUtils.isActivityAvailable(activity)) {// 启动页面
                // fullpage and device_info are appended to the URL only here, just before launch,
                // by appendFullPageParam.
                bean.url = appendFullPageParam(url, bean.fullPage);
                Intent intent = webViewHost.getViewOpenIntent(bean, webViewHost.getHostInfo());
                activity.startActivity(intent);
                if (enableAnimation_ && activity instanceof Activity) {// 添加启动动画
                    // The animation depends on fullpage: 0 or 2 uses the modal animation, 1 uses
                    // the normal open animation, and other values use none. For example, fullpage
                    // 2 with enable_animation 1 plays the modal animation.
                    switch (bean.fullPage) {
                        case 0:
                        case 2:
                            CJPayAnimationUtils.applyModalOpenAnimation(activity);
                            break;
                        case 1:
                            CJPayAnimationUtils.applyOpenAnimation(activity);
                            break;
                        default:
                            break;
                    }
                }
            }
        }
        // The logged URL is the normalised one without the appended parameters, and
        // background_color is the normalised parameter rather than the bean's value.
        Map<String, String> params = new HashMap<String, String>();
        params.put("url", url);
        params.put("enable_animation", String.valueOf(enableAnimation));
        params.put("fullpage", String.valueOf(fullpage));
        params.put("background_color", backgroud_color);
        params.put("show_loading", String.valueOf(showLoading));
        JsbEventLogger.logJsbCall("", params, webViewHost.getMerchantId(), webViewHost.getAppId());
    }

    @BridgeMethod("")
    public void openPage(@BridgeParam("goto_type") String gotoType, @BridgeParam("url") String url) {
        // Routing is skipped unless both url and goto_type are non-empty; H5PageRouter receives
        // the host info as it stands.
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(gotoType) && !TextUtils.isEmpty(url)) {
            H5PageRouter.openPage(activity, gotoType, url, webViewHost.getHostInfo());
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("goto_type", gotoType);
        params.put("url", url);
        JsbEventLogger.logJsbCall("", params, webViewHost.getMerchantId(), webViewHost.getAppId());
    }

    /* 支付对外接口 */
    @BridgeMethod("")
    public void pay(@BridgeContext IBridgeContext context, @BridgeParam("sdk_info") String sdkInfo, @BridgeParam("ext") String ext, @BridgeParam("service") int service, @BridgeParam("sub_way") String subWay, @BridgeParam("referer") String referer) {
        // Starts a payment through the host-supplied general pay entry, marked as coming from H5,
        // with a copy of the host info. It does nothing when none is registered, and since the
        // result callback is empty and there is no log, the page gets no reply.
        if (CJPayCallBackCenter.getInstance().getGeneralPay() != null) {
            CJPayCallBackCenter.getInstance().getGeneralPay().pay(context.getActivity(), sdkInfo, service, subWay, referer,
                    ext, "from_h5", CJPayHostInfo.copy(webViewHost.getHostInfo()), new IGeneralPay.IGeneralPayCallback() {
                        @Override
                        public void callback(ITTCJPAYResult ttcjpayResult) {
                        }
                    });
        }
    }

    @BridgeMethod("")
    public void payInfo(@BridgeContext IBridgeContext context) {
        // Returns silently, without a reply or a log, when the integrated counter service is
        // missing.
        ICJPayIntegratedCounterService processService = (ICJPayIntegratedCounterService) CJPayServiceManager.getInstance().getIService(ICJPayIntegratedCounterService.class);
        if (processService == null) {
            return;
        }
        CJPayProcessInfoBean processInfoBean = processService.getProcessInfo();
        JSONObject processInfoJson = new JSONObject();
        try {
            processInfoJson.put("process_id", processInfoBean.processId);
            processInfoJson.put("create_time", processInfoBean.createTime);
            // process_info is encoded with URL_SAFE and NO_WRAP, so unlike toUrlSafeBase64 its =
            // padding is kept.
            processInfoJson.put("process_info", Base64.encodeToString(processInfoBean.processInfo.getBytes(), Base64.URL_SAFE | Base64.NO_WRAP));
            // A null bridge context skips the reply, but the log below still runs.
            if (context != null) {
                context.callback(BridgeResult.Companion.createSuccessResult(processInfoJson));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsbEventLogger.logJsbCall("", (Map<String, String>) null, webViewHost.getMerchantId(), webViewHost.getAppId());
    }

    @BridgeMethod("ttcjpay.prefetchData")
    public void prefetchData(@BridgeContext final IBridgeContext context, @BridgeParam("path") final String path) {
        // Only a CJPayH5Activity stores the prefetch key and supplies the current page host. In
        // any other activity, or when the host is empty, no fetch starts and the page gets no
        // reply.
        String host = "";
        if (activity instanceof CJPayH5Activity) {
            ((CJPayH5Activity) activity).setPrefetchDataKey("" + path);
            Uri uri = Uri.parse(((CJPayH5Activity) activity).getUrl());
            host = uri.getHost();
        }
        if (!TextUtils.isEmpty(host)) {
            PrefetchDataManager.fetchData("", path, host, new PrefetchCallback() {
                @Override
                public void onResult(JSONObject result) {
                    // A null prefetch result is answered with an error body built from the path,
                    // still wrapped as a success result.
                    if (result == null) {
                        context.callback(BridgeResult.Companion.createSuccessResult(CJPayNetworkManager.buildErrorResult(path)));
                    } else {
                        context.callback(BridgeResult.Companion.createSuccessResult(result));
                    }
                }
            });

        }
        Map<String, String> p = new HashMap<String, String>();
        p.put("path", path);
        JsbEventLogger.logJsbCall("ttcjpay.prefetchData", p, webViewHost.getMerchantId(), webViewHost.getAppId());
    }

    @BridgeMethod("")
    public void request(@BridgeContext final IBridgeContext context, @BridgeParam("url") String url, @BridgeParam("method") String method, @BridgeParam("dataType") String dataType, @BridgeParam("params") String params, @BridgeParam("header") String header) {
        // Only network URLs are requested. Anything else is answered at once with an error body
        // inside a success result, and both onResponse and onFailure also reply as success
        // results.
        if (URLUtil.isNetworkUrl(url)) {
            try {
                // params and header must both be JSON object text; a JSONException aborts the
                // request with no reply.
                JSONObject dataJson = new JSONObject(params);
                JSONObject headerJson = new JSONObject(header);
                Map<String, String> headerMap = new HashMap<String, String>();
                Map<String, String> paramsMap = new HashMap<String, String>();
                INetCallback netResponse = new INetCallback() {
                    @Override
                    public void onResponse(JSONObject response) {
                        context.callback(BridgeResult.Companion.createSuccessResult(response));
                    }

                    @Override
                    public void onFailure(JSONObject response) {
                        context.callback(BridgeResult.Companion.createSuccessResult(response));
                    }
                };
                copyJsonToMap(headerMap, headerJson);
                copyJsonToMap(paramsMap, dataJson);
                // The SDK cookies are attached only for the server domain or its subdomains. For
                // every other host, any Cookie header the page supplied is removed, so page-set
                // cookies never reach any host.
                if (isServerDomainUrl(url)) {
                    headerMap.put("Cookie", CJPayParamsUtils.getCookies());
                } else {
                    headerMap.remove("Cookie");
                }
                // x-from is always set, and a configured boe environment adds one more header.
                headerMap.put("x-from", "");
                if (!TextUtils.isEmpty(CJPayHostInfo.boeEnv)) {
                    headerMap.put("", CJPayHostInfo.boeEnv);
                }
                // GET sends only the URL and headers; the parsed params are used only by POST. A
                // method other than get or post sends nothing and never replies.
                if ("get".equalsIgnoreCase(method)) {
                    CJPayNetworkManager.get(url, headerMap, netResponse);
                } else if ("post".equalsIgnoreCase(method)) {
                    // POST with dataType exactly JSON sends the raw params string as the body; any
                    // other dataType sends the flattened map as a form.
                    if (TextUtils.equals("JSON", dataType)) {
                        CJPayNetworkManager.postJson(url, null, headerMap, params, netResponse);
                    } else {
                        CJPayNetworkManager.postForm(url, paramsMap, headerMap, netResponse);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // The error body is built from the rejected URL.
            context.callback(BridgeResult.Companion.createSuccessResult(CJPayNetworkManager.buildErrorResult(url)));
        }
        Map<String, String> p = new HashMap<>();
        p.put("url", url);
        p.put("method", method);
        p.put("dataType", dataType);
        p.put("params", params);
        p.put("header", header);
        JsbEventLogger.logJsbCall("", p, webViewHost.getMerchantId(), webViewHost.getAppId());
    }

    @BridgeMethod("")
    public void requestWXH5Payment(@BridgeContext IBridgeContext context, @BridgeParam("url") String url, @BridgeParam("referer") String referer) {
        // Requires both url and referer. The encoded referer is appended with & unconditionally,
        // and the page opens in a transparent activity with the web view hidden. The bridge
        // context is stored on the activity after the start call.
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(referer)) {
            String redirectUrl = url + "&redirect_url=" + URLEncoder.encode(referer + "");
            ICJPayH5Service iCJPayH5Service = (ICJPayH5Service) CJPayServiceManager.getInstance().getIService(ICJPayH5Service.class);
            if (iCJPayH5Service != null) {
                iCJPayH5Service.startH5(new H5ParamBuilder()
                        .setContext(activity)
                        .setUrl(redirectUrl)
                        .setNeedTransparentActivity(true)
                        .setScreenType(0)
                        .setReferer(referer)
                        .setHideWebView(true)
                        .setNavigationBarColor("")
                        .setHostInfo(CJPayHostInfo.toJson(webViewHost.getHostInfo())));
            }
            ((CJPayH5Activity) activity).mReqWxPayCallbackContext = context;
        }
        Map<String, String> p = new HashMap<String, String>();
        p.put("url", url);
        p.put("referer", referer);
        JsbEventLogger.logJsbCall("", p, webViewHost.getMerchantId(), webViewHost.getAppId());
    }

    @BridgeMethod("")
    public void sendLog(@BridgeParam("event") String eventName, @BridgeParam("params") String params) {
        // An event is forwarded only when eventName is non-empty and params parse as a JSON
        // object, passed as a one-element array; invalid params drop the event but still log.
        if (!TextUtils.isEmpty(eventName)) {
            try {
                JSONObject paramJson = new JSONObject(params);
                CJPayCallBackCenter.getInstance().onEvent(eventName, new JSONObject[]{paramJson});
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        Map<String, String> p = new HashMap<String, String>();
        p.put("event", eventName);
        p.put("params", params);
        JsbEventLogger.logJsbCall("", p, webViewHost.getMerchantId(), webViewHost.getAppId());
    }

    @BridgeMethod("ttcjpay.sendMonitor")
    public void sendMonitor(@BridgeContext IBridgeContext context, @BridgeParam("event") String event, @BridgeParam("params") String params, @BridgeParam("category") String category, @BridgeParam("metric") String metric) {
        // Only the event name and the parsed category reach onMonitor; params and metric are just
        // logged. Any exception, including invalid category JSON, skips the monitor call silently.
        try {
            JSONObject categoryJson = new JSONObject(category);
            CJPayCallBackCenter.getInstance().onMonitor(event, categoryJson);
        } catch (Exception e) {
        }
        Map<String, String> p = new HashMap<String, String>();
        p.put("event", event);
        p.put("params", params);
        p.put("category", category);
        p.put("metric", metric);
        JsbEventLogger.logJsbCall("ttcjpay.sendMonitor", p, webViewHost.getMerchantId(), webViewHost.getAppId());
    }

    @BridgeMethod("ttcjpay.disableHistory")
    public void setDisableHistory() {
        // Delegates history disabling to the host and logs with a null map; there is no reply.
        webViewHost.disableHistory();
        JsbEventLogger.logJsbCall("ttcjpay.disableHistory", (Map<String, String>) null, webViewHost.getMerchantId(), webViewHost.getAppId());
    }

    /* 修改webview的相关信息 */
    @BridgeMethod("")
    public void setWebViewInfo(@BridgeParam("id") String id) {
        // Passes the id string straight to the host and logs it under an unnamed key; there is no
        // reply.
        webViewHost.updateWebviewInfo(id);
        Map<String, String> p = new HashMap<>();
        p.put("", id);
        JsbEventLogger.logJsbCall("", p, webViewHost.getMerchantId(), webViewHost.getAppId());
    }

    /* 修改webview 标题 */
    @BridgeMethod("")
    public void setWebViewText(@BridgeContext IBridgeContext context, @BridgeParam("title") String title, @BridgeParam("subTitle") String subTitle) {
        // Replies with the code and message the host returns for the title update. A null value
        // removes that key, because JSONObject.put with null deletes the mapping, and a null map
        // leaves an empty reply object.
        Map<String, String> resultMap = webViewHost.updateWebviewTitle(title, subTitle);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("code", resultMap.get("code"));
            jsonObject.put("message", resultMap.get("message"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        context.callback(BridgeResult.Companion.createSuccessResult(jsonObject));

        Map<String, String> p = new HashMap<String, String>();
        p.put("title", title);
        p.put("subTitle", subTitle);
        JsbEventLogger.logJsbCall("", p, webViewHost.getMerchantId(), webViewHost.getAppId());
    }

    /* start showLoading */
    @BridgeMethod("ttcjpay.showLoading")
    public void showLoading() {
        webViewHost.showLoadingView();
        JsbEventLogger.logJsbCall("ttcjpay.showLoading", (Map<String, String>) null, webViewHost.getMerchantId(), webViewHost.getAppId());
    }

    /* toast */
    @BridgeMethod("")
    public void showToast(@BridgeContext IBridgeContext context, @BridgeParam("message") String message) {
        // Shows the message as a toast on the bridge's activity; the page gets no reply.
        CJPayBasicUtils.displayToast(activity, message);
        Map<String, String> p = new HashMap<String, String>();
        p.put("message", message);
        JsbEventLogger.logJsbCall("", p, webViewHost.getMerchantId(), webViewHost.getAppId());
    }

    /* 独立签约支付宝 */
    @BridgeMethod("")
    public void signAliPay(@BridgeContext final IBridgeContext context, @BridgeParam("sign_params") String signParam) {
        // Without the payment service nothing happens, not even a log. Otherwise the signing
        // result's integer and message are returned as code and msg, and an error while building
        // the reply sends an error result instead.
        ICJPayAliPaymentService payService = (ICJPayAliPaymentService) CJPayServiceManager.getInstance().getIService(ICJPayAliPaymentService.class);
        if (payService != null) {
            payService.independentSign(activity, signParam, webViewHost.getAppId(), webViewHost.getMerchantId(), new ICJPayAliPaymentService.OnSignResultCallback() {
                @Override
                public void onResult(int i, String s) {
                    try {
                        JSONObject result = new JSONObject();
                        result.put("code", i);
                        result.put("msg", s);
                        context.callback(BridgeResult.Companion.createSuccessResult(result));
                    } catch (Exception e) {
                        context.callback(BridgeResult.Companion.createErrorResult());
                    }
                }
            });
        }
    }

    @BridgeMethod("ttcjpay.supportFile")
    public void supportFile(@BridgeContext IBridgeContext context) {
        // Always answers code 0, whatever the device supports.
        JSONObject result = new JSONObject();
        try {
            result.put("code", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        context.callback(BridgeResult.Companion.createSuccessResult(result));
        JsbEventLogger.logJsbCall("ttcjpay.supportFile", (Map<String, String>) null, webViewHost.getMerchantId(), webViewHost.getAppId());
    }

    /* 开启或者关闭指纹支付 */
    @BridgeMethod("ttcjpay.switchBioPaymentState")
    public void switchBioPaymentState(@BridgeContext final IBridgeContext context, @BridgeParam("appId") String appId, @BridgeParam("signType") String signType, @BridgeParam("sign") String sign, @BridgeParam("uid") String uid, @BridgeParam("merchantId") String merchantId, @BridgeParam("did") String did, @BridgeParam("timestamp") String timestamp, @BridgeParam("open") String open) {
        // Switches fingerprint payment on when open is exactly "1" and off for anything else,
        // including null. Only the on path receives the host info JSON. Without the fingerprint
        // service there is no reply, and the static uid and did are updated as in
        // bioPaymentShowState.
        final ICJPayFingerprintService fingerprintService = (ICJPayFingerprintService) CJPayServiceManager.getInstance().getIService(ICJPayFingerprintService.class);
        if (fingerprintService != null) {
            CJPayHostInfo baseHostInfo = CJPayHostInfo.copy(webViewHost.getHostInfo());
            baseHostInfo.merchantId = merchantId;
            baseHostInfo.appId = appId;
            if (!TextUtils.isEmpty(uid)) {
                CJPayHostInfo.uid = uid;
            }
            if (!TextUtils.isEmpty(did)) {
                CJPayHostInfo.did = did;
            }
            ICJPayFingerprintSwitchCallback switchCallback = new ICJPayFingerprintSwitchCallback() {
                @Override
                public void onResult(boolean isSucess, boolean isOpen, String msg, int style) {
                    JSONObject result = new JSONObject();
                    try {
                        // The reply reports success as code "0" or "1", the resulting state as
                        // bioPaymentState "1" or "0", and the service's style unchanged.
                        result.put("code", isSucess ? "0" : "1");
                        result.put("bioPaymentState", isOpen ? "1" : "0");
                        result.put("style", style);
                        // On success the message follows isOpen. On failure a message from the
                        // service is used as given, and only when it is empty is a resource chosen
                        // by isOpen: false picks the enable-failed text and true picks the
                        // disable-failed text. Resources are read from the bridge's activity.
                        if (isSucess) {
                            if (isOpen) {
                                result.put("msg", activity.getString(R.string.cj_pay_fingerprint_enable_succeeded_tips));
                            } else {
                                result.put("msg", activity.getString(R.string.cj_pay_fingerprint_disable_succeeded));
                            }
                        } else {
                            if (TextUtils.isEmpty(msg)) {
                                if (!isOpen) {
                                    result.put("msg", activity.getString(R.string.cj_pay_fingerprint_enable_failed));
                                } else {
                                    result.put("msg", activity.getString(R.string.cj_pay_fingerprint_disable_failed));
                                }
                            } else {
                                result.put("msg", msg);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    context.callback(BridgeResult.Companion.createSuccessResult(result));
                }
            };
            if ("1".equals(open)) {
                fingerprintService.openFingerprint(context.getActivity(), uid, switchCallback, CJPayHostInfo.toJson(baseHostInfo));
            } else {
                fingerprintService.closeFingerprint(context.getActivity(), uid, switchCallback);
            }

        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("appId", appId);
        params.put("signType", signType);
        params.put("sign", sign);
        params.put("uid", uid);
        params.put("merchantId", merchantId);
        params.put("did", did);
        params.put("timestamp", timestamp);
        params.put("open", open);
        JsbEventLogger.logJsbCall("ttcjpay.switchBioPaymentState", params, webViewHost.getMerchantId(), webViewHost.getAppId());
    }

    // 设置是否禁止右滑返回
    @BridgeMethod("ttcjpay.disableDragBack")
    public void switchDragBack(@BridgeParam("disable") int disable) {
        // Passes the disable flag to the host as an int; the page gets no reply.
        webViewHost.upateSwitchDragback(disable);
        Map<String, String> p = new HashMap<String, String>();
        p.put("disable", String.valueOf(disable));
        JsbEventLogger.logJsbCall("ttcjpay.disableDragBack", p, webViewHost.getMerchantId(), webViewHost.getAppId());
    }

    /**
     * Registered handler whose body is empty, so the call changes nothing, sends no reply and is
     * not logged.
     */
    @BridgeMethod("ttcjpay.updatePayTypeInfo")
    public void updatePayTypeInfo(@BridgeParam("default_pay_channel") String defaultPayChannel, @BridgeParam("pay_channels") String payChannels, @BridgeParam("app_id") String appId, @BridgeParam("merchant_id") String merchantId) {
    }
}
