/*
 * Runs a passport authorization step that an H5 page asks for, and sends the page one JSON reply.
 * authorizedOperation first checks the inputs and parses stepInfo. It then prepares the
 * open-platform container around the page's WebView and calls the platform's "config" capability
 * to get an h5 session. Using flowType, it moves on to face verify, face identify or getting the
 * device id. Each path is meant to end in dealAuthOpSuccess or dealAuthOpError, which reply
 * through the H5Event and release the MainWindowLauncher. mUniContext is rebuilt on each
 * authorizedOperation call, and it supplies the traceId sent with the config and face requests.
 */
package com.ss.lark.android.passport.biz.service.impl;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.WebView;

import com.alibaba.fastjson.annotation.JSONField;
import com.bytedance.i18n.claymore.ClaymoreImpl;
import com.norriren.component.dybrid.h5api.api.H5Event;
import com.norriren.component.dybrid.h5api.api.H5Node;
import com.norriren.component.dybrid.h5api.api.H5Page;
import com.norriren.framework.callback.Entity.ErrorResult;
import com.norriren.framework.callback.IGetDataCallback;
import com.norriren.framework.thread.CoreThreadPool;
import com.ss.android.lark.passport.base.core.log.PassportLog;
import com.ss.android.lark.passport.infra.service.CallOpAbilityService;
import com.ss.android.lark.passport.infra.service.MainWindowLauncher;
import com.ss.android.lark.passport.infra.service.PassportServiceLocator;
import com.ss.android.lark.passport.infra.util.DeviceIdUtil;
import com.ss.android.lark.passport.signinsdk_api.base.log.UniContext;
import com.ss.android.lark.passport.signinsdk_api.entity.AuthorizationData;
import com.ss.android.lark.passport.signinsdk_api.entity.ConfigResponseData;
import com.ss.android.lark.passport.signinsdk_api.interfaces.DeviceIdCallback;
import com.ss.android.lark.passport.signinsdk_api.interfaces.DeviceIdProvider;
import com.ss.android.lark.utils.JsonUtil;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 处理passport-op能力
 */
@ClaymoreImpl(CallOpAbilityService.class)
public class CallOpAbilityServiceImpl implements CallOpAbilityService {
    /**
     * Trace context of the latest authorizedOperation call. A later call replaces it, so requests
     * built after that carry the new trace id.
     */
    UniContext mUniContext;
    /**
     * Shape that dealOpErrorResponse parses out of a platform error debug message. The JSONField
     * names map the JSON keys "code" and "errorMsg" onto these fields.
     */
    private static class ErrorResponse implements Serializable {
        @JSONField(name = "code")
        public int code;
        @JSONField(name = "errorMsg")
        public String errorMsg;
    }

    /**
     * Returns "0" until authorizedOperation has created a context. After that it returns that
     * context's trace id.
     */
    private String getCurrentTraceId() {
        return mUniContext == null ? "0" : mUniContext.getTraceId();
    }

    /**
     * Uses the WebView of the event target when that target is an H5Page. Otherwise it builds a
     * new WebView on the activity, so the container is still set up with a non-null view.
     */
    private WebView getWebView(Activity activity, H5Event h5Event) {
        H5Node webViewNode = h5Event.getTarget();
        WebView w;
        if (webViewNode == null || !(webViewNode instanceof H5Page)) {
            w = new WebView(activity);
            PassportLog.error("CallOpAbilityServiceImpl", "n_action_init_container_start,getWebView error, node is null or not H5Page, create new WebView");
        } else {
            w = (((H5Page) h5Event.getTarget()).getWebView());
            PassportLog.info("CallOpAbilityServiceImpl", "n_action_init_container_start,getWebView Success");
        }
        return w;
    }

    /**
     * The checks stop at the first failure, so only one error is sent. A missing flowType is
     * reported before a missing configAuth or openId. This method replies to the page itself, so
     * the caller only logs.
     */
    private boolean isInvalidAuthData(H5Event h5Event, AuthorizationData authorizationData) {
        boolean isInvalidAuthData = false;
        if (authorizationData == null || TextUtils.isEmpty(authorizationData.flowType)) {
            dealAuthOpError(h5Event, "authorizedOperation param error, flow Type is null");
            isInvalidAuthData = true;
        } else if (authorizationData.configAuth == null || TextUtils.isEmpty(authorizationData.configAuth.openId)) {
            dealAuthOpError(h5Event, "configAuth or openId is null");
            isInvalidAuthData = true;
        }
        return isInvalidAuthData;
    }

    /**
     * Finds the first missing input, checking in the order activity, then event and its params,
     * then stepInfo. It only logs and leaves the reply to the caller.
     */
    private boolean isInvalidInputParams(Activity activity, H5Event h5Event, JSONObject stepInfo) {
        boolean isInvalidInputParams = false;
        if (activity == null) {
            PassportLog.error("CallOpAbilityServiceImpl", "n_action_authorized_op_start,context is null");
            isInvalidInputParams = true;
        } else if (h5Event == null || h5Event.getParam() == null) {
            PassportLog.error("CallOpAbilityServiceImpl", "n_action_authorized_op_start,event is null");
            isInvalidInputParams = true;
        } else if (stepInfo == null || TextUtils.isEmpty(stepInfo.toString())) {
            PassportLog.error("CallOpAbilityServiceImpl", "n_action_authorized_op_start,authorizedOperation param error, stepInfo is null");
            isInvalidInputParams = true;
        }
        return isInvalidInputParams;
    }

    @Override
    public void authorizedOperation(Activity context, H5Event event, JSONObject stepInfo) {
        // Created before any check, so every request built later in this operation carries this
        // context's trace id.
        mUniContext = UniContext.newInstance("common", true);

        if (isInvalidInputParams(context, event, stepInfo)) {
            // The event may be null at this point. dealAuthOpError then only logs and releases the
            // launcher.
            dealAuthOpError(event, "inputParams is Invalid");
            return;
        }
        // Here stepInfo is parsed into AuthorizationData for flowType and configAuth.
        // invokeConfigAbility reads it again as raw JSON to get the configAuth object it forwards
        // to the platform.
        AuthorizationData authorizationData = JsonUtil.parseObject(stepInfo.toString(), AuthorizationData.class);
        if (isInvalidAuthData(event, authorizationData)) {
            PassportLog.error("CallOpAbilityServiceImpl", "n_action_authorized_op_start,authorizationData is Invalid");
            return;
        }

        long initContainerStartTimeInMillis = System.currentTimeMillis();
        PassportLog.info("CallOpAbilityServiceImpl", "n_action_init_container_start");
        // The container is set up with the page's WebView and the configAuth appId before
        // invokeConfigAbility runs. The config capability is therefore called only after this
        // step.
        PassportServiceLocator.getService(MainWindowLauncher.class)
                .initOpenPlatFormContainer(context, getWebView(context, event), authorizationData.configAuth.appId);
        // Logs the setup time in milliseconds, measured from the timestamp taken before the call.
        PassportLog.info("CallOpAbilityServiceImpl", "n_action_init_container_end,initOPContainer cost:" + (System.currentTimeMillis() - initContainerStartTimeInMillis));


        invokeConfigAbility(context, event, stepInfo, authorizationData);
    }


    /**
     * Adds errMsg "<flowType>:ok" and success true to the capability's JSON result. For example,
     * flowType "getDeviceID" with result {"deviceID":"x"} gives
     * {"deviceID":"x","errMsg":"getDeviceID:ok","success":true}. The reply is queued on the UI
     * executor, while release runs right away on the calling thread.
     */
    public void dealAuthOpSuccess(H5Event event, String resultStr, String flowType) {
        JSONObject result;
        try {
            JSONObject resultJsonObject = new JSONObject(resultStr);
            resultJsonObject.put("errMsg", flowType + ":ok");
            resultJsonObject.put("success", true);
            PassportLog.info("CallOpAbilityServiceImpl", "n_action_authorized_op_succ,dealAuthOpSuccess onAuthSuccess resultStr = " + resultStr);
            result = resultJsonObject;
            // Posted to the UI executor rather than sent directly, so the page gets its answer on
            // the UI thread whichever thread delivered the result.
            CoreThreadPool.getDefault().getUIExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    if (event != null) {
                        PassportLog.info("CallOpAbilityServiceImpl", "n_action_authorized_op_succ,send Success callback");
                        event.sendBack(result);
                    } else {
                        PassportLog.warn("CallOpAbilityServiceImpl", "n_action_authorized_op_succ,event is null, no sendEvent");
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            // If resultStr is not a JSON object, the success becomes an error reply with code -1.
            dealAuthOpError(event, "dealAuthOpSuccess: onAuthSuccess resultStr jsonObject exp");
        }
        PassportServiceLocator.getService(MainWindowLauncher.class).release();
    }


    /**
     * Builds {"errMsg", "errCode", "success": false} and sends it on the calling thread, unlike
     * the success path. A JSONException while filling the object is only logged, and whatever was
     * filled is still sent.
     */
    public void dealAuthOpError(H5Event event, int errorCode, String errorMessage) {
        PassportLog.error("CallOpAbilityServiceImpl", "n_action_authorized_op_fail" + errorMessage);
        JSONObject errData = new JSONObject();
        try {
            errData.put("errMsg", errorMessage);
            errData.put("errCode", errorCode);
            errData.put("success", false);
        } catch (JSONException e) {
            PassportLog.error("CallOpAbilityServiceImpl", "n_action_authorized_op_fail exception");
        }
        if (event != null) {
            PassportLog.info("CallOpAbilityServiceImpl", "n_action_authorized_op_fail,dealAuthOpError, sendError");
            event.sendBack(errData);
        } else {
            PassportLog.error("CallOpAbilityServiceImpl", "n_action_authorized_op_fail,event is null, no sendEvent");
        }
        PassportServiceLocator.getService(MainWindowLauncher.class).release();
    }

    @Override
    public void dealAuthOpError(H5Event event, String errorMessage) {
        // -1 marks errors raised in this class rather than reported with a code by the platform.
        int errCode = -1;
        dealAuthOpError(event, errCode, errorMessage);
    }

    /**
     * Tries to read the platform's debug message as JSON with code and errorMsg. For example,
     * {"code":10,"errorMsg":"denied"} is sent back as code 10 with "denied". When parsing yields
     * null, the whole message is sent as errMsg with code -1.
     */
    public void dealOpErrorResponse(H5Event event, String debugMessage) {
        ErrorResponse errorResponse = JsonUtil.parseObject(debugMessage, ErrorResponse.class);
        if (errorResponse == null) {
            dealAuthOpError(event, debugMessage);
        } else {
            dealAuthOpError(event, errorResponse.code, errorResponse.errorMsg);
        }
    }


    /**
     * Calls the "startFaceVerify" capability with a body holding the h5 session from config. A
     * platform error goes through dealOpErrorResponse, and a success result is wrapped by
     * dealAuthOpSuccess with this flowType.
     */
    public void invokeFaceVerifyAbility(H5Event event, AuthorizationData authorizationData, String sessionValue) {
        JSONObject faceVerifyRequestData = getJsonData(sessionValue, event, authorizationData);
        if (faceVerifyRequestData == null || TextUtils.isEmpty(faceVerifyRequestData.toString())) {
            dealAuthOpError(event, "construct faceVerifyRequestData error, stepInfo is null");
            return;
        }


        PassportServiceLocator.getService(MainWindowLauncher.class).callOpenPlatformCapabilities("startFaceVerify", faceVerifyRequestData, 1001, new IGetDataCallback<String>() {
            @Override
            public void onError(final ErrorResult errorResult) {
                PassportLog.error("CallOpAbilityServiceImpl", "n_action_invoke_open_api_fail,flowType is:" + authorizationData.flowType);
                dealOpErrorResponse(event, errorResult.getDebugMsg());
            }

            @Override
            public void onSuccess(final String resultStr) {
                PassportLog.info("CallOpAbilityServiceImpl", "n_action_invoke_open_api_succ,flowType is:" + authorizationData.flowType);
                dealAuthOpSuccess(event, resultStr, authorizationData.flowType);
            }
        });
    }

    /**
     * Same flow as invokeFaceVerifyAbility, but for "startFaceIdentify". For this flow getJsonData
     * leaves out userId.
     */
    public void invokeFaceIdentifyAbility(H5Event event, AuthorizationData authorizationData, String sessionValue) {
        JSONObject faceIdentifyRequestData = getJsonData(sessionValue, event, authorizationData);
        if (faceIdentifyRequestData == null || TextUtils.isEmpty(faceIdentifyRequestData.toString())) {
            dealAuthOpError(event, "construct faceIdentifyRequestData error, stepInfo is null");
        } else {
            PassportServiceLocator.getService(MainWindowLauncher.class).
                    callOpenPlatformCapabilities("startFaceIdentify", faceIdentifyRequestData, 1002, new IGetDataCallback<String>() {
                        @Override
                        public void onError(final ErrorResult errorResult) {
                            PassportLog.error("CallOpAbilityServiceImpl", "n_action_invoke_open_api_fail,flowType is:" + authorizationData.flowType);
                            dealOpErrorResponse(event, errorResult.getDebugMsg());
                        }

                        @Override
                        public void onSuccess(final String resultStr) {
                            PassportLog.info("CallOpAbilityServiceImpl", "n_action_invoke_open_api_succ,flowType is:" + authorizationData.flowType);
                            dealAuthOpSuccess(event, resultStr, authorizationData.flowType);
                        }
                    });
        }
    }


    /**
     * Builds the face request body from sessionType "h5_session", the config session and the
     * current trace id. It adds userId from configAuth.openId unless flowType is
     * "startFaceIdentify". A JSONException is only printed, so a partly filled object can still be
     * returned.
     */
    private JSONObject getJsonData(String sessionValue, H5Event event, AuthorizationData authorizationData) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("sessionType", "h5_session");
            jsonObject.put("sessionValue", sessionValue);
            jsonObject.put("traceId", getCurrentTraceId());
            if (authorizationData != null && authorizationData.configAuth != null && !"startFaceIdentify".equals(authorizationData.flowType)) {
                jsonObject.put("userId", authorizationData.configAuth.openId);
                PassportLog.info("CallOpAbilityServiceImpl", "n_action_invoke_open_api_start,userId is:" + authorizationData.configAuth.openId);
            }
            PassportLog.info("CallOpAbilityServiceImpl", "n_action_invoke_open_api_start");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Does not use the h5 session. It fetches the encrypted device id, passing true, and sends it
     * back as {"deviceID": ...}. A failure arrives as a string, which is parsed the same way as a
     * platform debug message.
     */
    public void invokeGetDeviceIdAbility(H5Event event, AuthorizationData authorizationData) {
        DeviceIdUtil.getEncryptedDeviceId(true, new DeviceIdCallback() {
            @Override
            public void onSuccess(String deviceId) {
                String didJsonStr = constructDidJson(deviceId, event);
                // Guards against an empty string or the literal text "null" before replying with
                // success.
                if (TextUtils.isEmpty(didJsonStr) || "null".equals(didJsonStr)) {
                    dealAuthOpError(event, "construct deviceId jsonData error, didJsonStr is null");
                    return;
                }
                dealAuthOpSuccess(event, didJsonStr, authorizationData.flowType);
            }

            @Override
            public void onFailure(String errorStr) {
                PassportLog.error("CallOpAbilityServiceImpl", "n_action_invoke_open_api_fail,flowType is:" + authorizationData.flowType);
                dealOpErrorResponse(event, errorStr);
            }
        });
    }

    /**
     * Wraps the device id in a JSON object with the single key "deviceID" and returns it as a
     * string.
     */
    public String constructDidJson(String deviceId, H5Event h5Event) {
        JSONObject didJsonObj = new JSONObject();
        PassportLog.info("CallOpAbilityServiceImpl", "n_action_invoke_open_api_succ,encrypt did is:" + deviceId);
        try {
            didJsonObj.put("deviceID", deviceId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return didJsonObj.toString();
    }

    /**
     * Reads the raw configAuth object from stepInfo and adds deviceId, traceId and type
     * "user_access_token". It then calls the platform's "config" capability. A successful answer
     * must carry h5Session, and flowType then picks the next step.
     */
    private void invokeConfigAbility(Activity activity, H5Event event, JSONObject stepInfo, AuthorizationData authorizationData) {
        JSONObject configAuthData = new JSONObject();
        try {
            // getJSONObject throws when the key is missing or not an object. The operation then
            // ends with "getConfigAuthData failed".
            configAuthData = stepInfo.getJSONObject("configAuth");
        } catch (JSONException e) {
            dealAuthOpError(event, "getConfigAuthData failed");
            e.printStackTrace();
            return;
        }
        if (configAuthData == null || TextUtils.isEmpty(configAuthData.toString())) {
            dealAuthOpError(event, "getJsonObject failed");
            return;
        }
        try {
            // This id comes from DeviceIdProvider, unlike the encrypted id that the getDeviceID
            // flow returns to the page.
            String deviceID = PassportServiceLocator.getService(DeviceIdProvider.class).getDeviceId();
            PassportLog.info("CallOpAbilityServiceImpl", "n_action_invoke_config_start,DeiceID passed into the open platform is:" + deviceID);
            configAuthData.put("deviceId", deviceID);
            configAuthData.put("traceId", getCurrentTraceId());
            configAuthData.put("type", "user_access_token");
        } catch (JSONException e) {
            dealAuthOpError(event, "getConfigAuthData failed");
            e.printStackTrace();
            return;
        }

        PassportServiceLocator.getService(MainWindowLauncher.class).callOpenPlatformCapabilities("config", configAuthData, 1000, new IGetDataCallback<String>() {
            @Override
            public void onError(final ErrorResult errorResult) {
                dealOpErrorResponse(event, errorResult.getDebugMsg());
            }

            @Override
            public void onSuccess(final String resultStr) {
                // The response carries the h5 session, so its content is not logged.
                PassportLog.info("CallOpAbilityServiceImpl", "n_action_invoke_config_succ,config onSuccess");
                ConfigResponseData configResponseData = JsonUtil.parseObject(resultStr, ConfigResponseData.class);
                // A missing h5Session fails every flow, including getDeviceID, which does not use
                // the session.
                if (configResponseData == null || TextUtils.isEmpty(configResponseData.h5Session)) {
                    dealAuthOpError(event, "configData or SessionKey is null");
                } else {
                    PassportLog.info("CallOpAbilityServiceImpl", "n_action_invoke_open_api_start,flowType is:" + authorizationData.flowType);
                    // Any other flowType, for example "login", gets the reply "authorizationData's
                    // flowType:login" with code -1.
                    if ("startFaceVerify".equals(authorizationData.flowType)) {
                        invokeFaceVerifyAbility(event, authorizationData, configResponseData.h5Session);
                    } else if ("startFaceIdentify".equals(authorizationData.flowType)) {
                        invokeFaceIdentifyAbility(event, authorizationData, configResponseData.h5Session);
                    } else if ("getDeviceID".equals(authorizationData.flowType)) {
                        invokeGetDeviceIdAbility(event, authorizationData);
                    } else {
                        dealAuthOpError(event, "authorizationData's flowType:" + authorizationData.flowType);
                    }

                }
            }
        });
    }

}
