package com.ss.android.lark.monitor.perf

import com.ss.android.lark.log.Log

/** Measures how long a resource-heavy page stays open, from onStart to onEnd. */
enum class ResourcePerfMonitor {
    IMAGE_PREVIEW;

    @Volatile
    private var startTime = 0L

    fun onStart() {
        startTime = System.currentTimeMillis()
    }

    fun onEnd() {
        if (startTime == 0L) return
        Log.i("ResourcePerfMonitor", "$name lasted ${System.currentTimeMillis() - startTime} ms")
        startTime = 0L
    }
}
