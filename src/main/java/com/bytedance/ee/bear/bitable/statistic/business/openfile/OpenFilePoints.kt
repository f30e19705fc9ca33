package com.bytedance.ee.bear.bitable.statistic.business.openfile

import com.bytedance.ee.bear.bitable.statistic.BitableStatisticConstant
import com.bytedance.ee.bear.bitable.statistic.BitableStatisticEventModel.NormalPointModel
import com.bytedance.ee.bear.bitable.statistic.NormalTraceHost
import com.bytedance.ee.bear.bitable.statistic.StatisticLogger
import com.bytedance.ee.bear.bitable.statistic.consumer.BitableStatisticConsumer

/**
 * The open-file flow: the stages it passes are recorded (with their points' extras) until its
 * end or failure point, which sends the result event with all of them.
 */
open class OpenFilePoints : BitableStatisticConsumer() {
    /** The point names this flow handles; others pass by. */
    open fun observedPoints(): List<String>? = listOf(
        OpenFileTraceReporter.START_POINT,
        OpenFileTraceReporter.OPEN_FILE_POINT,
        OpenFileTraceReporter.END_POINT,
        OpenFileTraceReporter.FAIL_POINT
    )

    override fun consume(
        logger: StatisticLogger,
        trace: NormalTraceHost,
        currPoint: NormalPointModel,
        allPoints: List<NormalPointModel>
    ): Boolean {
        if (observedPoints()?.contains(currPoint.name) != true) {
            return false
        }
        return handlePoint(logger, trace, currPoint, allPoints)
    }

    /** True when the point ends the flow. */
    open fun handlePoint(
        statisticLogger: StatisticLogger,
        tracer: NormalTraceHost,
        currPoint: NormalPointModel,
        allPoints: List<NormalPointModel>
    ): Boolean {
        return when (currPoint.name) {
            OpenFileTraceReporter.END_POINT -> {
                updateEventCommonInfo(currPoint)
                updateEventCommonInfo(statisticLogger, tracer, currPoint, BitableStatisticConstant.Result.SUCCESS, "success")
                true
            }
            OpenFileTraceReporter.FAIL_POINT -> {
                updateEventCommonInfo(currPoint)
                val reason = currPoint.extras?.get("reason")?.toString() ?: "fail"
                updateEventCommonInfo(statisticLogger, tracer, currPoint, BitableStatisticConstant.Result.FAIL, reason)
                true
            }
            else -> {
                updateEventCommonInfo(currPoint)
                false
            }
        }
    }

    /** Records the point as the given stage, and keeps its extras for the flow's events. */
    fun updateEventCommonInfo(point: NormalPointModel, stage: String = point.name) {
        recordPoint(point, stage)
        point.extras?.let { extraParams.putAll(it) }
    }

    /** With a result, the flow's result event is sent now. */
    fun updateEventCommonInfo(
        statisticLogger: StatisticLogger,
        tracer: NormalTraceHost,
        point: NormalPointModel,
        kResult: BitableStatisticConstant.Result? = null,
        kMessage: String? = null
    ) {
        if (kResult != null) {
            reportResult(statisticLogger, tracer, point, kResult, kMessage ?: kResult.value)
        }
    }

    override fun filterPoints(
        trace: NormalTraceHost,
        currPoint: NormalPointModel,
        allPoints: List<NormalPointModel>
    ): List<NormalPointModel>? = null

    override fun consumerName(): String = "BitableOpenFileConsumer"

    override fun eventName(): String = "base_mobile_performance_open_file"
}
