// Stand-in for the performance monitor's event API (com.bytedance.framwork.core.monitor), which
// no registry serves: events are written to the log, as there is no monitor server.
package com.bytedance.framwork.core.monitor;

import android.util.Log;

import org.json.JSONObject;

public final class MonitorUtils {
    private MonitorUtils() {
    }

    public static void monitorEvent(String event, JSONObject category, JSONObject metric, JSONObject extra) {
        Log.i("MonitorUtils", event + " category=" + category + " metric=" + metric + " extra=" + extra);
    }
}
