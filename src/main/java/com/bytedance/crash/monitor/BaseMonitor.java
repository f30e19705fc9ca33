package com.bytedance.crash.monitor;

import com.bytedance.crash.ContextHolder;
import com.bytedance.crash.recorder.DumpRecorder;
import com.bytedance.crash.runtime.CrashTracker;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The base of a crash type's monitor: start() installs its tracker, which builds a report of each
 * crash it catches from the fill methods.
 */
public abstract class BaseMonitor {
    protected final CrashMonitorRegistration monitor;
    protected DumpRecorder dumpRecorder;
    private CrashTracker tracker;

    protected BaseMonitor(CrashMonitorRegistration monitor) {
        this.monitor = monitor;
    }

    protected abstract CrashTracker createTracker();

    public synchronized void start() {
        if (tracker == null) {
            tracker = createTracker();
            tracker.start(this);
        }
    }

    /** A report of a crash now: its header, data and launch parts. */
    public JSONObject buildReport() {
        JSONObject header = new JSONObject();
        fillHeader(header);
        JSONObject data = new JSONObject();
        fillData(data);
        JSONObject launch = new JSONObject();
        fillLaunchData(launch);
        JSONObject report = new JSONObject();
        put(report, "header", header);
        put(report, "data", data);
        put(report, "launch", launch);
        return report;
    }

    protected void fillHeader(JSONObject headerData) {
        put(headerData, "process_name", monitor.getInfo().getProcessName());
    }

    protected void fillData(JSONObject data) {
        put(data, "crash_time", System.currentTimeMillis());
    }

    protected void fillLaunchData(JSONObject launchData) {
        put(launchData, "app_start_time", ContextHolder.getAppStartTime());
    }

    private static void put(JSONObject json, String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException ignored) {
        }
    }
}
