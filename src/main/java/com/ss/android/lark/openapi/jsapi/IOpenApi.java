package com.ss.android.lark.openapi.jsapi;

import org.json.JSONObject;

/** Answers a page's API call that no injected handler took. */
public interface IOpenApi {
    /** Calls back with the result; returns false when the API is unknown. */
    boolean invoke(String apiName, JSONObject params, Callback callback);

    interface Callback {
        void onResult(JSONObject result);
    }
}
