package com.ss.android.lark.mm.statistics.hitpoint

import android.os.SystemClock
import org.json.JSONObject

/** An analytics event that reports how long a page was shown, from start to end. */
class MmTimedHitPointEvent(private val event: String) {
    private var startedAt = -1L

    fun start() {
        startedAt = SystemClock.elapsedRealtime()
    }

    fun end() {
        if (startedAt < 0) return
        HitPointReporter.report(event, JSONObject().put("duration", SystemClock.elapsedRealtime() - startedAt))
        startedAt = -1L
    }
}
