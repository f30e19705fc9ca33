package com.ss.android.lark.calendar.impl.framework.hitpoint.event2

import com.ss.android.lark.statistics.Statistics
import org.json.JSONObject

/** Analytics of an event's pages. */
object CalendarEventHitPoint {
    @JvmStatic
    fun trackCheckInInfoView() {
        Statistics.sendEvent("cal_event_check_in_view")
    }

    @JvmStatic
    fun trackCheckInTabClick(tab: String) {
        Statistics.sendEvent("cal_event_check_in_click", JSONObject().put("click", tab))
    }
}
