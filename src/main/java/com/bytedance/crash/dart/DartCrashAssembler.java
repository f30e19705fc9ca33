package com.bytedance.crash.dart;

import com.bytedance.crash.entity.CrashEntity;
import com.bytedance.crash.general.GeneralInfoCollector;
import com.bytedance.crash.monitor.CrashMonitor;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/** Builds a Dart crash report: the stack, the crashing thread and time, and the app's maps. */
final class DartCrashAssembler {
    private DartCrashAssembler() {
    }

    static CrashEntity assemble(CrashMonitor monitor, String threadName, long timestamp, String message,
                                Map<? extends String, ? extends String> extraMap, Map<String, String> customMap)
            throws JSONException {
        JSONObject json = new JSONObject();
        json.put("data", message);
        json.put("crash_thread_name", threadName);
        json.put("crash_time", timestamp);
        json.put("process_name", monitor.getMonitor().getInfo().getProcessName());
        if (extraMap != null) {
            json.put("extra", new JSONObject(extraMap));
        }
        if (customMap != null) {
            json.put("custom", new JSONObject(customMap));
        }
        GeneralInfoCollector.putAppInfo(json, timestamp);
        return new CrashEntity(json, null);
    }
}
