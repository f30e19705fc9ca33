/*
 * Answers six named plugin events by calling MBSSDK.invoke with a numeric action code and turning
 * the SDK's reply into a JSONObject passed to the IApiCallback. handleEvent picks the handler by
 * event name. Each handler makes one invoke call and reads its return value, and sdpControl also
 * passes a callback that reports the SDK's later outcome. Success replies carry a "status" flag or
 * "code" 0 under ApiResult.SUCCESS, while sendFail reports a "code" and "msg" under
 * ApiResult.FAIL, using -9 for missing params or a null SDK reply. The class keeps no state, and
 * its lifecycle methods do nothing.
 */
package com.ss.android.lark.alchemy.sdp;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Log;

import com.ss.android.lark.alchemy.emm.EmmApiImpl;
import com.ss.android.lark.extension_interfaces.ApiResult;
import com.ss.android.lark.extension_interfaces.IApiCallback;
import com.ss.android.lark.extension_interfaces.INativeAppPlugin;
import com.ss.android.lark.extension_interfaces.INativeAppPluginContext;
import com.ss.android.lark.extension_model.NativeAppPluginEvent;
import com.ss.android.lark.extension_model.NativeAppPluginResult;
import com.velnetec.mbs.sdk.manager.MBSSDK;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SdpNativePlugin implements INativeAppPlugin {
    @Override
    public void onCreate(INativeAppPluginContext context) {
    }

    /**
     * Puts "code" 0 into the given object and reports it as ApiResult.SUCCESS. Callers pass their
     * response object here despite the parameter name, and no "msg" is added.
     */
    public void sendSuccess(JSONObject fail, IApiCallback callback) {
        try {
            fail.put("code", 0);
            callback.onResult(ApiResult.SUCCESS, fail);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    /**
     * Calls action 38 with no input and no callback and expects an Integer back. The reply maps to
     * "status": true only when it equals 1, so a reply of 0 or 2 gives false; a null reply is
     * reported as code -9.
     */
    private void handleGetSdpStatus(Context context, NativeAppPluginEvent event, final IApiCallback callback) {
        final JSONObject res = new JSONObject();
        Integer ret = (Integer) MBSSDK.invoke(38, null, null);
        EmmApiImpl.log("NativeAppPlugin", "nap getSdpStatus:" + ret);
        if (ret != null && ret instanceof Integer) {
            try {
                res.put("status", ret.intValue() == 1);
                callback.onResult(ApiResult.SUCCESS, res);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            sendFail(res, callback, -9, "invoke failed");
        }
    }

    /**
     * Reads "status" from the event params, where a missing value counts as false, and picks
     * action 33 or 34 from it. The outcome can arrive by two paths: the SDK callback reports its
     * own code and msg, and a null return from invoke adds a -9 failure. Both paths fill the same
     * res object.
     */
    private void handleSdpControl(Context context, NativeAppPluginEvent event, final IApiCallback callback) {
        final JSONObject params = event.getParams();
        final JSONObject res = new JSONObject();
        if (params == null) {
            sendFail(res, callback, -9, "invoke failed: params is empty");
            return;
        }

        final boolean status = params.optBoolean("status");

        // 33 opens the SDP tunnel, 34 closes it; the result arrives asynchronously
        Boolean ret = (Boolean) MBSSDK.invoke(status ? 33 : 34, null, new MBSSDK.IMBSSDKCallback() {
            @Override
            public Object handleMBSSDKEvent(String eventName, Object eventObject) {
                // Only Map events are read; anything else is ignored, and the callback returns
                // null to the SDK.
                if (eventObject instanceof Map<?, ?>) {
                    Map<Object, Object> resMap = (Map<Object, Object>) eventObject;
                    Integer code = (Integer) resMap.get("code");
                    String msg = (String) resMap.get("msg");

                    Log.i("ZSystem", "nap open_close_sdp:" + (status ? "open " : "close ") + "sdp code:" + code + ";msg:" + msg);
                    EmmApiImpl.log("NativeAppPlugin", "nap open_close_sdp:" + (status ? "open " : "close ") + "sdp code:" + code + ";msg:" + msg);

                    // A Map without a "code" entry reports nothing from this path.
                    if (code == null) {
                        return null;
                    }
                    // Code 0 from the SDK goes out as code 0 through sendSuccess; any other code,
                    // such as 5 with its msg, is passed through unchanged to sendFail.
                    if (code.intValue() == 0) {
                        sendSuccess(res, callback);
                    } else {
                        sendFail(res, callback, code.intValue(), msg);
                    }
                }

                return null;
            }
        });
        EmmApiImpl.log("NativeAppPlugin", "nap sdpControl ret:" + ret);
        // Only a null return counts as an immediate failure; a false return reports nothing here.
        if (ret == null) {
            sendFail(res, callback, -9, "invoke failed");
        }
    }

    /**
     * Calls action 36 and reports its Boolean reply as "status". onResult sits outside the try, so
     * the reply is sent even if the put throws.
     */
    private void handleGetCloseConnectionStatus(Context context, NativeAppPluginEvent event, final IApiCallback callback) {
        Boolean ret = (Boolean) MBSSDK.invoke(36, null, null);

        EmmApiImpl.log("NativeAppPlugin", "nap getCloseConnectionStatus ret:" + ret);

        JSONObject res = new JSONObject();
        if (ret != null && ret instanceof Boolean) {
            try {
                res.put("status", ret.booleanValue());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            callback.onResult(ApiResult.SUCCESS, res);
            return;
        }

        sendFail(res, callback, -9, "invoke failed");
    }

    /**
     * Passes the requested "status" (false when missing) to action 37 in an input map. A true
     * reply is reported as success with code 0, false as -9 "invoke: set failed", and null as -9
     * "invoke failed".
     */
    private void handleCloseConnectionControl(Context context, NativeAppPluginEvent event, final IApiCallback callback) {
        final JSONObject params = event.getParams();
        JSONObject res = new JSONObject();
        if (params == null) {
            sendFail(res, callback, -9, "invoke failed: params is empty");
            return;
        }

        boolean status = params.optBoolean("status");
        Map<String, Object> input = new ArrayMap<>();
        input.put("status", status);

        Boolean ret = (Boolean) MBSSDK.invoke(37, input, null);

        EmmApiImpl.log("NativeAppPlugin", "nap closeConnectionControl ret:" + ret);

        if (ret != null && ret instanceof Boolean) {
            if (ret) {
                sendSuccess(res, callback);
            } else {
                sendFail(res, callback, -9, "invoke: set failed");
            }
            return;
        }

        sendFail(res, callback, -9, "invoke failed");
    }

    /**
     * Calls action 39 with no input and reports its Boolean reply as "status"; a null reply
     * becomes code -9.
     */
    private void handleCheckConnect(Context context, NativeAppPluginEvent event, final IApiCallback callback) {
        JSONObject res = new JSONObject();

        Boolean ret = (Boolean) MBSSDK.invoke(39, null, null);

        EmmApiImpl.log("NativeAppPlugin", "nap checkConnect:" + ret);

        if (ret != null && ret instanceof Boolean) {
            try {
                res.put("status", ret.booleanValue());
                callback.onResult(ApiResult.SUCCESS, res);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            sendFail(res, callback, -9, "invoke failed");
        }
    }

    /**
     * Needs a non-empty "host" string in params, while "port" falls back to 80 when absent, so
     * {"host": "h"} sends port 80. Both values go to action 40 in an input map, and its Boolean
     * reply becomes "status".
     */
    private void handleCheckTcpConnect(Context context, NativeAppPluginEvent event, final IApiCallback callback) {
        final JSONObject params = event.getParams();

        JSONObject res = new JSONObject();
        if (params == null) {
            sendFail(res, callback, -9, "invoke failed: params is empty");
            return;
        }

        String host = params.optString("host");
        int port = params.optInt("port", 80);
        if (TextUtils.isEmpty(host)) {
            sendFail(res, callback, -9, "invoke failed: host is empty");
            return;
        }

        Map<String, Object> input = new ArrayMap<>();
        input.put("host", host);
        input.put("port", port);

        Boolean ret = (Boolean) MBSSDK.invoke(40, input, null);

        EmmApiImpl.log("NativeAppPlugin", "nap checkTcpConnect ret:" + ret);

        if (ret != null && ret instanceof Boolean) {
            try {
                res.put("status", ret.booleanValue());
                callback.onResult(ApiResult.SUCCESS, res);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return;
        }
        sendFail(res, callback, -9, "invoke failed");
    }

    @Override
    public void release() {

    }

    /**
     * Logs the event name and routes it by exact string match to one handler. An unknown name
     * calls no handler, so the callback is never invoked for it, and null is returned in every
     * case.
     */
    @Override
    public NativeAppPluginResult handleEvent(Context context, NativeAppPluginEvent event, final IApiCallback callback) {
        EmmApiImpl.log("NativeAppPlugin", "nap handleEvent:" + event.getEventName());

        if ("getSdpStatus".equals(event.getEventName())) {
            handleGetSdpStatus(context, event, callback);
        } else if ("sdpControl".equals(event.getEventName())) {
            handleSdpControl(context, event, callback);
        } else if ("getCloseConnectionStatus".equals(event.getEventName())) {
            handleGetCloseConnectionStatus(context, event, callback);
        } else if ("closeConnectionControl".equals(event.getEventName())) {
            handleCloseConnectionControl(context, event, callback);
        } else if ("checkConnect".equals(event.getEventName())) {
            handleCheckConnect(context, event, callback);
        } else if ("checkTcpConnect".equals(event.getEventName())) {
            handleCheckTcpConnect(context, event, callback);
        }

        return null;
    }

    /**
     * Writes the code and msg into the given object and reports it as ApiResult.FAIL; every
     * failure this class reports goes through here.
     */
    public void sendFail(JSONObject fail, IApiCallback callback, int code, String msg) {
        try {
            fail.put("code", code);
            fail.put("msg", msg);
            callback.onResult(ApiResult.FAIL, fail);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
