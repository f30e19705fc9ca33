/*
 * Reports chat-announcement analytics through a DocEventHost. The constructor copies the host's
 * "docCommonParams" map once, and every user event built later has those shared fields merged in
 * before it goes to the host. Send results take a separate route: a JSON dev event sent both to
 * the host and to MonitorUtils.
 */
package com.bytedance.ee.bear.lark.announcement;

import com.bytedance.covode.number.Covode;
import com.bytedance.ee.bear.contract.DocEventHost;
import com.bytedance.ee.log.Logger;
import com.bytedance.framwork.core.monitor.MonitorUtils;
import com.ss.android.lark.monitor.hook.BigCollectionDetectHook;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class AnnouncementAnalytics {
    /**
     * Filled only in the constructor and merged into every map that reportEvent sends.
     */
    private final Map<String, Object> commonParams = new HashMap();
    private final DocEventHost host;

    static {
        Covode.recordClassIndex(21059);
    }

    public AnnouncementAnalytics(DocEventHost docEventHost) {
        this.host = docEventHost;
        Map docCommonParams = this.host.getParamMap("docCommonParams");
        if (!docCommonParams.isEmpty()) {
            for (Map.Entry entry : (Set<Map.Entry>) docCommonParams.entrySet()) {
                this.commonParams.put((String) entry.getKey(), entry.getValue());
            }
        }
    }

    public void reportPageView(String chatId) {
        HashMap hashMap = new HashMap();
        putParam(hashMap, "chat_id", chatId);
        reportEvent("im_chat_announcement_page_view", hashMap);
    }

    private void reportEvent(String event, Map<String, Object> map) {
        // putAll runs after the caller's entries, so a common param with the same key, such as
        // "chat_id", overwrites the caller's value.
        map.putAll(this.commonParams);
        Logger.d("AnnounceAnalytic", "reportEventV2: event = " + event + ", params = " + map);
        this.host.reportEvent(event, map);
    }

    // Puts an entry after letting the collection-size monitor inspect the map.
    public static Object putParam(HashMap hashMap, Object key, Object value) {
        // detect runs before put, so it sees the map without the new entry.
        BigCollectionDetectHook.detect(null, hashMap);
        return hashMap.put(key, value);
    }

    public void reportSendResult(String result, long code, long startTime) {
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("result", result);
            jSONObject.put("code", code);
            jSONObject.put("startTime", startTime);
            // Stamped at report time, so endTime minus startTime spans from the caller's start to
            // this report.
            jSONObject.put("endTime", System.currentTimeMillis());
            this.host.reportDevEvent("announce_send_result_dev", jSONObject);
            MonitorUtils.monitorEvent("announce_send_result_dev", jSONObject, jSONObject, new JSONObject());
        } catch (JSONException e) {
            Logger.error("AnnounceAnalytic", "monitorEvent error " + e);
        }
    }
}
