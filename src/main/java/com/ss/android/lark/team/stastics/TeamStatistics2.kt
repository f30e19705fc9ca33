package com.ss.android.lark.team.stastics

import com.ss.android.lark.statistics.Statistics
import org.json.JSONObject

/** The team feed's analytics events. */
object TeamStatistics2 {
    @JvmStatic
    fun recordOpen(teamId: Long) {
        Statistics.sendEvent("feed_team_open", JSONObject().put("team_id", teamId.toString()))
    }
}
