package com.bytedance.ee.bear.bitable.statistic.consumer

import com.bytedance.ee.bear.bitable.statistic.BaseTrace
import com.bytedance.ee.bear.bitable.statistic.BitableStatisticConstant
import com.bytedance.ee.bear.bitable.statistic.BitableStatisticEventModel.NormalPointModel
import com.bytedance.ee.bear.bitable.statistic.NormalConsumer
import com.bytedance.ee.bear.bitable.statistic.NormalTraceHost
import com.bytedance.ee.bear.bitable.statistic.StatisticLogger
import java.io.Serializable

/**
 * A consumer of one traced flow: it keeps the time of each point it records, measured from the
 * flow's start point, and sends eventName() for the start, for each reported point and for the
 * result. One instance serves one trace.
 */
abstract class BitableStatisticConsumer : NormalConsumer {
    private val pointCosts = LinkedHashMap<String, Serializable?>()

    /** Params the flow gathered from its points' extras; they go with every event. */
    protected val extraParams = LinkedHashMap<String, Serializable?>()
    private var startTime = -1L

    override val name: String
        get() = consumerName()

    /** True when the flow is over: its points are then dropped from the trace. */
    abstract fun consume(
        logger: StatisticLogger,
        trace: NormalTraceHost,
        currPoint: NormalPointModel,
        allPoints: List<NormalPointModel>
    ): Boolean

    /** The points an ended flow is done with; null means all of them. */
    abstract fun filterPoints(
        trace: NormalTraceHost,
        currPoint: NormalPointModel,
        allPoints: List<NormalPointModel>
    ): List<NormalPointModel>?

    abstract fun consumerName(): String

    abstract fun eventName(): String

    open fun startPointName(): String = ""

    override fun consumePoint(
        logger: StatisticLogger,
        trace: NormalTraceHost,
        point: NormalPointModel,
        allPoints: List<NormalPointModel>
    ): List<NormalPointModel>? {
        if (!consume(logger, trace, point, allPoints)) {
            return null
        }
        return filterPoints(trace, point, allPoints) ?: allPoints.toList()
    }

    /** The time of each recorded point, in ms after the start point (the start's own time). */
    protected open fun commonParams(): Map<String, Serializable?> = HashMap(extraParams).apply { putAll(pointCosts) }

    /** The params of the result event: the recorded points, the result and the flow's duration. */
    protected open fun buildParams(result: BitableStatisticConstant.Result): MutableMap<String, Serializable> {
        val params = HashMap<String, Serializable>()
        commonParams().forEach { (key, value) -> if (value != null) params[key] = value }
        params["result"] = result.value
        return params
    }

    protected fun recordPoint(point: NormalPointModel, stage: String = point.name) {
        if (point.name == startPointName() || startTime < 0) {
            startTime = point.timestamp
            pointCosts[stage] = point.timestamp
        } else {
            pointCosts[stage] = point.timestamp - startTime
        }
    }

    protected fun reportStartPoint(logger: StatisticLogger, trace: NormalTraceHost, point: NormalPointModel) {
        log(logger, trace, HashMap(extraParams).apply { put("stage", point.name) })
    }

    protected fun reportPoint(logger: StatisticLogger, trace: NormalTraceHost, point: NormalPointModel) {
        log(logger, trace, HashMap(extraParams).apply { put("stage", point.name); put("cost", pointCosts[point.name]) })
    }

    protected fun reportResult(
        logger: StatisticLogger,
        trace: NormalTraceHost,
        point: NormalPointModel,
        result: BitableStatisticConstant.Result,
        message: String
    ) {
        val params = HashMap<String, Serializable?>(buildParams(result))
        params["stage"] = point.name
        params["message"] = message
        if (startTime >= 0) {
            params["duration"] = point.timestamp - startTime
        }
        log(logger, trace, params)
    }

    private fun log(logger: StatisticLogger, trace: NormalTraceHost, params: Map<String, Serializable?>) {
        // Traces of the service are BaseTraces; a host that is not one has nothing to log under.
        (trace as? BaseTrace)?.let { logger.log(it, eventName(), params) }
    }
}
