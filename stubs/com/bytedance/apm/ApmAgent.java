// Stand-in for the APM agent's event monitor (com.bytedance.apm), which no registry serves: events
// are written to the log instead of being uploaded to the performance-monitoring server.
package com.bytedance.apm;

import android.util.Log;

import org.json.JSONObject;

public final class ApmAgent {
    private ApmAgent() {
    }

    public static void monitorEvent(String event, JSONObject category, JSONObject metric, JSONObject extra) {
        Log.i("ApmAgent", event + " category=" + category + " metric=" + metric + " extra=" + extra);
    }
}
