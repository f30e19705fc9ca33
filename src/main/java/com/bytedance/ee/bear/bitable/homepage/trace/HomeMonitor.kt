package com.bytedance.ee.bear.bitable.homepage.trace

import java.util.concurrent.ConcurrentHashMap

/** The time each home-page trace entered, kept until the trace is removed. */
object HomeMonitor {
    private val enterTimes = ConcurrentHashMap<String, Long>()

    fun start(traceId: String, time: Long) {
        enterTimes[traceId] = time
    }

    /** How long the trace has been open at time, or -1 when it never entered. */
    fun elapsed(traceId: String, time: Long): Long = enterTimes[traceId]?.let { time - it } ?: -1L

    fun remove(traceId: String) {
        enterTimes.remove(traceId)
    }

    @JvmStatic
    fun deleteCache() {
        enterTimes.clear()
    }
}
