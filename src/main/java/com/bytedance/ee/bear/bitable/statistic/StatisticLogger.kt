package com.bytedance.ee.bear.bitable.statistic

import java.io.Serializable

/** Sends one statistics event for a trace, with the trace's extras and the given params. */
interface StatisticLogger {
    fun log(trace: BaseTrace, event: String, params: Map<String, Serializable?>)
}
