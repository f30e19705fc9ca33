package com.ss.android.lark.mm.statistics.hitpoint

import com.ss.android.lark.statistics.Statistics
import org.json.JSONObject

/** Sends the minutes module's analytics events. */
object HitPointReporter {
    @JvmStatic
    fun report(event: String, params: JSONObject) = Statistics.sendEvent(event, params)
}
