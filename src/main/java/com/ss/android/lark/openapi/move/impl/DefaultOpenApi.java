package com.ss.android.lark.openapi.move.impl;

import com.ss.android.lark.openapi.jsapi.IOpenApi;

import org.json.JSONException;
import org.json.JSONObject;

/** The open API of a page with no app behind it: every call is answered as unknown. */
public class DefaultOpenApi implements IOpenApi {
    @Override
    public boolean invoke(String apiName, JSONObject params, Callback callback) {
        JSONObject result = new JSONObject();
        try {
            result.put("errCode", 104);
            result.put("errMsg", "api not supported: " + apiName);
        } catch (JSONException ignored) {
            // keys are never null
        }
        callback.onResult(result);
        return false;
    }
}
