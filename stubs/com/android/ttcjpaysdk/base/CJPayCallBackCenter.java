// Stand-in for the payment SDK (com.android.ttcjpaysdk), which no registry serves and which is a billing service: where the
// SDK's pages leave their result for the host app, and the host's hooks (general pay, phone carrier,
// face check, sub-page notifications), none of which the host registers here.
package com.android.ttcjpaysdk.base;

import android.app.Activity;
import android.util.Log;

import com.android.ttcjpaysdk.ttcjpayapi.IGeneralPay;
import com.android.ttcjpaysdk.ttcjpayapi.IH5PayCallback;
import com.android.ttcjpaysdk.ttcjpayapi.ITTCJPAYResult;
import com.android.ttcjpaysdk.ttcjpayapi.ITTCJPayPhoneCarrierService;
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayDoFaceLive;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public final class CJPayCallBackCenter {
    private static final String TAG = "CJPayCallBackCenter";
    private static final CJPayCallBackCenter INSTANCE = new CJPayCallBackCenter();

    /** Hears the notifications the SDK's pages send to the page that opened them. */
    public interface SubIntentCallback {
        void onNotification(String data, String type);
    }

    private final Map<Integer, IH5PayCallback> h5PayCallbacks = new HashMap<>();
    private int resultCode;
    private Map<String, String> callBackInfo = new HashMap<>();

    public static CJPayCallBackCenter getInstance() {
        return INSTANCE;
    }

    public IH5PayCallback getH5PayCallback(int flag) {
        return h5PayCallbacks.get(flag);
    }

    public CJPayCallBackCenter setResultCode(int code) {
        resultCode = code;
        return this;
    }

    public CJPayCallBackCenter setCallBackInfo(Map<String, String> info) {
        callBackInfo = info == null ? new HashMap<>() : new HashMap<>(info);
        return this;
    }

    /** The result kept for the host: the code and data the last page left. */
    public ITTCJPAYResult getResult() {
        final int code = resultCode;
        final Map<String, String> info = callBackInfo;
        return new ITTCJPAYResult() {
            @Override
            public int getCode() {
                return code;
            }

            @Override
            public Map<String, String> getCallBackInfo() {
                return info;
            }
        };
    }

    /** Tells the host the kept result; no host listens here, so it is logged. */
    public void notifyPayResult() {
        Log.i(TAG, "pay result " + resultCode + " " + callBackInfo);
    }

    public SubIntentCallback getSubIntentCallback() {
        return null;
    }

    public IGeneralPay getGeneralPay() {
        return null;
    }

    public ITTCJPayPhoneCarrierService getPhoneCarrierService() {
        return null;
    }

    /** No face check SDK is installed: the check ends at once as not passed. */
    public void doFaceLive(Activity activity, Map<String, String> params, TTCJPayDoFaceLive.TTCJPayFaceLiveCallback callback) {
        JSONObject result = new JSONObject();
        try {
            result.put("errorCode", -1);
            result.put("errorMsg", "face check unavailable");
            result.put("ticket", params == null ? null : params.get("ticket"));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        callback.onResult(result);
    }

    public void onEvent(String event, JSONObject[] params) {
        Log.i(TAG, "event " + event);
    }

    public void onMonitor(String event, JSONObject category) {
        Log.i(TAG, "monitor " + event + " " + category);
    }
}
