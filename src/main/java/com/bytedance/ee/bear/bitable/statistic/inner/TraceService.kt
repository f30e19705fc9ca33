package com.bytedance.ee.bear.bitable.statistic.inner

import com.bytedance.ee.bear.bitable.statistic.StatisticLogger

/** What a trace needs from the service that keeps it: ids, its relatives, and the event sender. */
interface TraceService {
    fun generateTraceId(): String

    /** The kept trace of this name and class; with includeStopped, a stopped one too. */
    fun <T : InnerTrace> getTrace(name: String, clazz: Class<T>, includeStopped: Boolean): T?

    fun removeTrace(name: String)

    fun getStatisticService(): StatisticLogger
}
