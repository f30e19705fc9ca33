package com.ss.android.lark.calendar.impl.framework.hitpoint.performance

import com.ss.android.lark.statistics.Statistics
import org.json.JSONObject

/** The calendar's performance and health analytics. */
object PerformanceHitPoint {
    /** A calendar page found no signed-in user to work for. */
    @JvmStatic
    fun reportSessionAbsent(page: Any) {
        Statistics.sendEvent("cal_session_absent", JSONObject().put("page", page.javaClass.simpleName))
    }
}
