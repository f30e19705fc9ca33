package com.bytedance.ee.bear.bitable.statistic

/** The trace a point-consumer works for: consumers read its id when they report. */
interface NormalTraceHost {
    fun getTraceName(): String
}
