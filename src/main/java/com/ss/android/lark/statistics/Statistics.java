package com.ss.android.lark.statistics;

import com.ss.android.lark.log.Log;

import org.json.JSONObject;

/** Product analytics: each event, with its parameters, goes to the event log. */
public final class Statistics {
    private static final String TAG = "Statistics";

    private Statistics() {
    }

    public static void sendEvent(String event) {
        sendEvent(event, null);
    }

    public static void sendEvent(String event, JSONObject params) {
        Log.i(TAG, event + (params == null ? "" : " " + params));
    }
}
