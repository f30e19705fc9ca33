// Stand-in for the JS bridge SDK (com.bytedance.sdk.bridge): a call's answer, as the page gets it
// ({"code":1,"data":...} on success, {"code":0} on error).
package com.bytedance.sdk.bridge.model;

import org.json.JSONException;
import org.json.JSONObject;

public final class BridgeResult {
    public static final Companion Companion = new Companion();

    private final int code;
    private final JSONObject data;

    private BridgeResult(int code, JSONObject data) {
        this.code = code;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public JSONObject toJSON() {
        JSONObject json = new JSONObject();
        try {
            json.put("code", code);
            json.put("data", data == null ? new JSONObject() : data);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json;
    }

    public static final class Companion {
        public BridgeResult createSuccessResult(JSONObject data) {
            return new BridgeResult(1, data);
        }

        public BridgeResult createErrorResult() {
            return new BridgeResult(0, null);
        }
    }
}
