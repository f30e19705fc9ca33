package com.ss.android.vc.common.utils

import android.os.SystemClock
import com.ss.android.vc.common.log.VcLogger

/** Times how long a meeting page takes from its start to the end of its creation. */
object PerformanceTracker {
    private var traceStart = 0L
    private var createStart = 0L

    fun startTrace() {
        traceStart = SystemClock.elapsedRealtime()
    }

    fun markCreateStart() {
        createStart = SystemClock.elapsedRealtime()
    }

    fun markCreateEnd() {
        val now = SystemClock.elapsedRealtime()
        VcLogger.info("PerformanceTracker", "[markCreateEnd]", "create=${now - createStart}ms trace=${now - traceStart}ms")
    }
}
