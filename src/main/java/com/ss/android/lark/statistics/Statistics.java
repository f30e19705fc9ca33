package com.ss.android.lark.statistics;

import com.ss.android.lark.applogbridgeapi.IAppLogProxy;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.utils.ApiUtils;

import org.json.JSONObject;

/** Product analytics: each event, with its parameters, goes to the event log and to the analytics SDK. */
public final class Statistics {
    private static final String TAG = "Statistics";

    private Statistics() {
    }

    public static void sendEvent(String event) {
        sendEvent(event, null);
    }

    public static void sendEvent(String event, JSONObject params) {
        Log.i(TAG, event + (params == null ? "" : " " + params));
        IAppLogProxy appLog = ApiUtils.getApi(IAppLogProxy.class);
        if (appLog != null) {
            appLog.onEventV3(event, params);
        }
    }
}
