package com.bytedance.ee.bear.contract.applog;

import org.json.JSONObject;

/** Sends an analytics event of the docs module. */
public interface AppLogger {
    void sendEvent(String event, JSONObject params);
}
