package com.bytedance.ee.bear.bitable.statistic

import com.bytedance.ee.bear.bitable.statistic.BitableStatisticEventModel.NormalPointModel

/**
 * Turns a trace's points into events. Each call returns the points it is done with (the trace
 * drops them), or null to keep them all.
 */
interface NormalConsumer {
    val name: String

    fun consumePoint(
        logger: StatisticLogger,
        trace: NormalTraceHost,
        point: NormalPointModel,
        allPoints: List<NormalPointModel>
    ): List<NormalPointModel>?

    /** A trigger point arrived with the temporary points gathered before it. */
    fun consumeTempPoint(
        trace: NormalTraceHost,
        trigger: NormalPointModel,
        tempPoints: List<NormalPointModel>
    ): List<NormalPointModel>? = null
}
