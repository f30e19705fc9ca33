package com.ss.android.vc.statistics.event

import com.ss.android.lark.statistics.Statistics
import com.ss.android.vc.entity.VideoChat
import org.json.JSONObject

/** The meeting's analytics events, by feature. */
class EventRepo(private val videoChat: VideoChat?) {
    private val aiSummaryEvent = AiSummaryEvent(videoChat)

    fun getAiSummaryEvent() = aiSummaryEvent
}

/** The AI summary's events. */
class AiSummaryEvent(private val videoChat: VideoChat?) {
    /** The summary was shown, from where, with its state and whether a new summary waited. */
    fun sendShowEvent(from: String, enabled: Boolean, windowShown: Boolean, tip: Pair<Pair<String, Long>, Boolean>?) {
        Statistics.sendEvent("vc_meeting_ai_summary_view", JSONObject().put("from_source", from).put("meeting_id", videoChat?.id)
            .put("is_enabled", enabled).put("window_shown", windowShown).put("has_new", tip?.second == true))
    }
}
