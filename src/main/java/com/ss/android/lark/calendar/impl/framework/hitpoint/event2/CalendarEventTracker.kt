package com.ss.android.lark.calendar.impl.framework.hitpoint.event2

import com.ss.android.lark.statistics.Statistics
import org.json.JSONObject

/** Analytics of a calendar's pages. */
object CalendarEventTracker {
    private fun params(calendarId: String, isAdmin: Boolean) = JSONObject().put("calendar_id", calendarId).put("is_admin", isAdmin)

    @JvmStatic
    fun trackShareView(calendarId: String, isAdmin: Boolean) {
        Statistics.sendEvent("cal_calendar_share_view", params(calendarId, isAdmin))
    }

    @JvmStatic
    fun trackShareTabClick(calendarId: String, isAdmin: Boolean, shareType: String) {
        Statistics.sendEvent("cal_calendar_share_click", params(calendarId, isAdmin).put("click", shareType))
    }
}
