// Stand-in for the payment SDK (com.android.ttcjpaysdk), which no registry serves and which is a billing service: the host app's
// identity as the SDK carries it: the merchant and app of a pay, and the app-wide user, device and
// app ids.
package com.android.ttcjpaysdk.base;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class CJPayHostInfo {
    public static String uid;
    public static String did;
    public static String aid;
    public static String boeEnv;
    public static Context applicationContext;

    public String merchantId;
    public String appId;
    private Map<String, String> riskInfoParams = new HashMap<>();
    private Map<String, String> requestParams;

    public Map<String, String> getRiskInfoParams() {
        return riskInfoParams;
    }

    public Map<String, String> getRequestParams() {
        return requestParams;
    }

    public void setRequestParams(Map<String, String> requestParams) {
        this.requestParams = requestParams;
    }

    public static CJPayHostInfo copy(CJPayHostInfo info) {
        CJPayHostInfo copy = new CJPayHostInfo();
        if (info != null) {
            copy.merchantId = info.merchantId;
            copy.appId = info.appId;
            copy.riskInfoParams = new HashMap<>(info.riskInfoParams);
            copy.requestParams = info.requestParams;
        }
        return copy;
    }

    public static JSONObject toJson(CJPayHostInfo info) {
        JSONObject json = new JSONObject();
        try {
            json.put("merchant_id", info == null ? null : info.merchantId);
            json.put("app_id", info == null ? null : info.appId);
            json.put("uid", uid);
            json.put("did", did);
            json.put("aid", aid);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json;
    }
}
