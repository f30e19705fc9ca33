package com.ss.android.lark.browser.utils;

import com.ss.android.lark.statistics.Statistics;

import org.json.JSONException;
import org.json.JSONObject;

/** Reports that a web app was entered. */
public final class EnterTracker {
    private EnterTracker() {
    }

    public static void trackEnterWebApp(String url, String traceId, String appId) {
        JSONObject params = new JSONObject();
        try {
            params.put("url", url);
            params.put("trace_id", traceId);
            params.put("app_id", appId);
        } catch (JSONException ignored) {
            // keys are never null
        }
        Statistics.sendEvent("openplatform_web_app_enter", params);
    }
}
