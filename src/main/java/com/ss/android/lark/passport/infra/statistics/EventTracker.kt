package com.ss.android.lark.passport.infra.statistics

import com.ss.android.lark.statistics.Statistics
import org.json.JSONObject

/** The passport's analytics events: a name and its parameters, sent through the app's statistics. */
object EventTracker {
    class Builder(val event: String) {
        val params = JSONObject()

        fun addParam(key: String, value: String?): Builder {
            params.put(key, value ?: JSONObject.NULL)
            return this
        }
    }

    @JvmStatic
    fun track(builder: Builder) = Statistics.sendEvent(builder.event, builder.params)
}
