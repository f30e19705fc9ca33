// Stand-in for the identity-verification SDK (OCR and face liveness), an outside service that no
// registry serves: called members only. Its server is not rebuilt: requests to it fail with
// "service unavailable", so the pages and the bridge run and report that.
package com.ss.android.cert.manager.utils.event;

import com.bytedance.apm.ApmAgent;

import org.json.JSONObject;

public class EventLogUtils {
    public static void onEvent(String event) {
        onEvent(event, new JSONObject());
    }

    public static void onEvent(String event, JSONObject params) {
        ApmAgent.monitorEvent("byted_cert_" + event, params, new JSONObject(), null);
    }
}
