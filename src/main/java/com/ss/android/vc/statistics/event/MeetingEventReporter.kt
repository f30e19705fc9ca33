package com.ss.android.vc.statistics.event

import com.ss.android.lark.statistics.Statistics
import com.ss.android.vc.entity.VideoChat
import org.json.JSONObject

/**
 * Reports what the user does in a meeting: actions, status views, toggles and clicks, each with
 * where it came from and the meeting. A "WithFlag" report carries the flag; a "ByFlag" report is
 * sent only while the flag holds.
 */
object MeetingEventReporter {
    private fun send(kind: String, action: String, source: String, videoChat: VideoChat?, flag: Boolean? = null) {
        val params = JSONObject().put("action_name", action).put("from_source", source).put("meeting_id", videoChat?.id)
        flag?.let { params.put("flag", it) }
        Statistics.sendEvent("vc_meeting_$kind", params)
    }

    @JvmStatic
    fun trackAction(action: String, source: String, videoChat: VideoChat?) = send("action", action, source, videoChat)

    @JvmStatic
    fun trackActionWithFlag(action: String, source: String, flag: Boolean, videoChat: VideoChat?) = send("action", action, source, videoChat, flag)

    @JvmStatic
    fun trackActionByFlag(flag: Boolean, action: String, source: String, videoChat: VideoChat?) {
        if (flag) send("action", action, source, videoChat)
    }

    @JvmStatic
    fun trackStatus(action: String, source: String, videoChat: VideoChat?) = send("status", action, source, videoChat)

    @JvmStatic
    fun trackStatusByFlag(flag: Boolean, action: String, source: String, videoChat: VideoChat?) {
        if (flag) send("status", action, source, videoChat)
    }

    @JvmStatic
    fun trackToggle(action: String, source: String, videoChat: VideoChat?) = send("toggle", action, source, videoChat)

    @JvmStatic
    fun trackToggleByFlag(flag: Boolean, action: String, source: String, videoChat: VideoChat?) {
        if (flag) send("toggle", action, source, videoChat)
    }

    @JvmStatic
    fun trackClick(action: String, source: String, videoChat: VideoChat?) = send("click", action, source, videoChat)
}
