package com.bytedance.ee.bear.middleground.record;

import com.ss.android.lark.statistics.Statistics;

import org.json.JSONException;
import org.json.JSONObject;

/** Reports the clicks of the view-record settings. */
public final class RecordReporter {
    static final String EVENT = "ccm_view_record_setting_click";

    private RecordReporter() {
    }

    public static void report(String click) {
        JSONObject params = new JSONObject();
        try {
            params.put("click", click);
        } catch (JSONException ignored) {
            // a string value is always accepted
        }
        Statistics.sendEvent(EVENT, params);
    }
}
