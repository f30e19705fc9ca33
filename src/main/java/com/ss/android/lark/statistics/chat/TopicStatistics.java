package com.ss.android.lark.statistics.chat;

import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.statistics.Statistics;

import org.json.JSONException;
import org.json.JSONObject;

/** Topic events of a topic group: the event, where it happened, the chat and the topic. */
public final class TopicStatistics {
    private TopicStatistics() {
    }

    /** The parameters naming one topic. */
    public static JSONObject buildParams(String threadId) {
        JSONObject params = new JSONObject();
        try {
            params.put("thread_id", threadId);
        } catch (JSONException ignored) {
        }
        return params;
    }

    public static void sendTopicEvent(Chat chat, String event, String target, JSONObject params) {
        try {
            params.put("target", target);
            params.put("chat_id", chat == null ? "" : chat.getId());
        } catch (JSONException ignored) {
        }
        Statistics.sendEvent(event, params);
    }
}
