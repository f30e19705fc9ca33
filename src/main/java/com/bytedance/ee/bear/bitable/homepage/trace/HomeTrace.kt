package com.bytedance.ee.bear.bitable.homepage.trace

import java.util.UUID

/** One trace per opening of the base home page: its enter, and its leave with how long it was open. */
object HomeTrace {
    @JvmStatic
    fun newTraceId(): String = UUID.randomUUID().toString()

    @JvmStatic
    fun trackEnter(traceId: String, time: Long, params: TraceParams) {
        HomeMonitor.start(traceId, time)
        HomeReporter.report("ccm_bitable_homepage_enter", traceId, params.toMap())
    }

    @JvmStatic
    fun trackLeave(traceId: String, time: Long, params: TraceParams) {
        val duration = HomeMonitor.elapsed(traceId, time)
        HomeReporter.report("ccm_bitable_homepage_leave", traceId, params.toMap() + ("duration" to duration))
    }

    @JvmStatic
    fun removeMonitor(traceId: String) {
        HomeMonitor.remove(traceId)
    }
}
