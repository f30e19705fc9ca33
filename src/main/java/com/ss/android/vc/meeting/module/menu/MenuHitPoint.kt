package com.ss.android.vc.meeting.module.menu

import com.ss.android.lark.statistics.Statistics
import org.json.JSONObject

/** Reports taps on the meeting items of the feed's "+" menu. */
object MenuHitPoint {
    enum class FeedPlusClickParam(val value: String) {
        JOIN_MEETING("join_meeting"),
        NEW_MEETING("new_meeting"),
        MEW_WEBINAR_LIVE("new_webinar_live"),
        SHARE_SCREEN("share_screen")
    }

    @JvmStatic
    fun sendFeedPlusClick(param: FeedPlusClickParam) {
        Statistics.sendEvent("feed_plus_click", JSONObject().put("click", param.value))
    }
}
