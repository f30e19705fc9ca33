package com.ss.android.lark.opmonitor.service;

import com.ss.android.lark.statistics.Statistics;

import org.json.JSONException;
import org.json.JSONObject;

/** One open platform monitor event: categories, result and duration, sent on flush. */
public class OPMonitor {
    private final String event;
    private final JSONObject params = new JSONObject();
    private long startTime = System.currentTimeMillis();

    public OPMonitor(String event) {
        this.event = event;
    }

    public OPMonitor addCategory(String key, Object value) {
        try {
            params.put(key, value);
        } catch (JSONException ignored) {
            // keys are never null
        }
        return this;
    }

    public OPMonitor setStartTime(long startTime) {
        if (startTime > 0) {
            this.startTime = startTime;
        }
        return this;
    }

    public OPMonitor setResultTypeSuccess() {
        return addCategory("result_type", "success");
    }

    public OPMonitor setResultTypeFail() {
        return addCategory("result_type", "fail");
    }

    public OPMonitor timing() {
        return addCategory("duration", System.currentTimeMillis() - startTime);
    }

    public void flush() {
        Statistics.sendEvent(event, params);
    }
}
