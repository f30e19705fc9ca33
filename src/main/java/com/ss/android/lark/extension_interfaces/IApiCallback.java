package com.ss.android.lark.extension_interfaces;

import org.json.JSONObject;

/** Receives a plug-in API call's outcome and its JSON result. */
public interface IApiCallback {
    void onResult(ApiResult result, JSONObject data);
}
