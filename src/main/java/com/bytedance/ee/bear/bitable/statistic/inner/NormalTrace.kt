/*
 * Collects statistic points for one trace and hands them to registered NormalConsumers on the
 * shared handler thread. addPoint posts each point, and the point is dropped if it is marked
 * unique and a match is already buffered. Normal points go to the consumers at once, and the
 * points that consumers return as consumed leave the buffer. Temp points pile up until a trigger
 * point arrives; consumers then see the whole batch, the buffer is emptied, and any points they
 * return are added again one level deeper. Slow adds or dispatches are logged and reported.
 */
package com.bytedance.ee.bear.bitable.statistic.inner

import com.bytedance.ee.bear.bitable.statistic.BitableStatisticEventModel.NormalPointModel
import com.bytedance.ee.bear.bitable.statistic.BitableStatisticEventModel.NormalPointType
import com.bytedance.ee.bear.bitable.statistic.NormalConsumer
import com.bytedance.ee.bear.bitable.statistic.NormalTraceHost
import com.bytedance.ee.bear.bitable.statistic.config.BitableStatisticConfig
import com.bytedance.ee.bear.bitable.statistic.util.StatLogger
import com.bytedance.ee.bear.bitable.statistic.util.StatisticReporter
import com.bytedance.ee.log.Logger
import java.util.concurrent.CopyOnWriteArrayList

class NormalTrace(traceId: String?, val traceProvider: TraceService) : InnerTrace(traceId, traceProvider), NormalTraceHost {
    /**
     * The time limit in milliseconds for the slow-path warnings. It is read from config on first
     * use and falls back to 50 when the config or the field is null.
     */
    private val thresholdLazy = lazy {
        BitableStatisticConfig.instance.config()?.addPointTimeCommonThreshold ?: 50
    }
    /**
     * Both buffers are touched only from tasks posted to the handler thread, so they are plain
     * lists.
     */
    private val normalPoints = mutableListOf<NormalPointModel>()
    private val tempPoints = mutableListOf<NormalPointModel>()
    val consumers = CopyOnWriteArrayList<NormalConsumer>()

    private val threshold: Int
        get() = thresholdLazy.value

    override fun clearConsumers() {
        consumers.clear()
    }

    fun addPoint(point: NormalPointModel) {
        // Set before posting so that a scheduleClear running in the meantime does not clear the
        // trace while this point waits in the queue.
        pending.set(true)
        handler.post {
            try {
                addPointChecked(consumers, point, 0)
            } catch (e: Exception) {
                StatisticReporter.reportException(this, traceProvider.getStatisticService(), point, "add_point_exception")
            } finally {
                // Runs even when a consumer throws, so the trace can still be cleared afterwards.
                pending.set(false)
                scheduleClear()
            }
        }
    }

    fun removeConsumer(consumer: NormalConsumer) {
        consumers.remove(consumer)
    }

    fun addConsumer(consumer: NormalConsumer) {
        consumers.add(consumer)
    }

    private fun addPointChecked(consumers: List<NormalConsumer>, point: NormalPointModel, depth: Int) {
        val time = System.currentTimeMillis()
        // Points that temp-point consumers return come back with depth + 1, and at depth 3 such a
        // point is dropped with a warning.
        if (depth >= 3) {
            // 防止循环调用
            StatLogger.w("BitableNormalTrace", "warning: circular call??")
            return
        }
        // A unique point counts as a duplicate when a point with the same name and type is already
        // buffered for its kind. Normal points that were consumed have left the buffer and no
        // longer block a repeat.
        if (point.unique) {
            val list = if (point.isTempPoint) tempPoints else normalPoints
            if (list.firstOrNull { it.name == point.name && it.type == point.type } != null) {
                StatLogger.d("BitableNormalTrace", "point not unique: ${point.name} ${point.type}")
                return
            }
        }
        dispatchPoint(consumers, point)
        val timeCost = System.currentTimeMillis() - time
        // The timing covers the whole dispatch, consumers included. For example, an 80 ms dispatch
        // against the default 50 reports add_point_too_slow with 80.
        if (timeCost > threshold) {
            StatLogger.w("BitableNormalTrace", "warning: add point too slow $timeCost")
            StatisticReporter.reportException(this, traceProvider.getStatisticService(), point, "add_point_too_slow", timeCost)
        }
    }

    private fun dispatchPoint(consumers: List<NormalConsumer>, point: NormalPointModel) {
        if (point.isTempPoint) {
            tempPoints.add(point)
            // Temp points other than the trigger only accumulate.
            if (point.type == NormalPointType.TEMP_POINT_TRIGGER) {
                // 临时点只有触发点才会触发consume
                consumeTempPoint(consumers, point, tempPoints, 0)
            }
        } else {
            normalPoints.add(point)
            consumeNormalPoint(consumers, point, normalPoints)
        }
    }

    /**
     * Each consumer gets the live buffer and may return new points, which are collected before any
     * of them is re-added.
     */
    private fun consumeTempPoint(consumers: List<NormalConsumer>, trigger: NormalPointModel, tempPoints: MutableList<NormalPointModel>, depth: Int) {
        val newPoints = mutableListOf<NormalPointModel>()
        consumers.forEach {
            try {
                val toDeliver = it.consumeTempPoint(this, trigger, tempPoints)
                if (toDeliver != null) {
                    newPoints.addAll(toDeliver)
                }
            } catch (e: Exception) {
                StatLogger.e("BitableNormalTrace", "consumeTempPoint", e)
            }
        }
        // The buffer is emptied only after every consumer has run, so returned points that
        // re-enter below start a fresh batch.
        this.tempPoints.clear()
        newPoints.forEach {
            addPointChecked(consumers, it, depth + 1)
        }
        // Only the outermost call, started by an external trigger, schedules a clear; nested
        // re-entries leave it to that call.
        if (depth == 0) {
            scheduleClear()
        }
    }

    private fun consumeNormalPoint(consumers: List<NormalConsumer>, point: NormalPointModel, normalPoints: MutableList<NormalPointModel>) {
        val time = System.currentTimeMillis()
        val names = consumers.map {
            it.name
        }
        // A single consumer's name is logged bare, and several are logged as a list.
        Logger.i("BitableStatistic", "BitableNormalTrace consumePoint ${point.name} ${if (names.size == 1) names[0] else names}")
        val consumed = mutableListOf<NormalPointModel>()
        consumers.forEach {
            try {
                val toDeliver = it.consumePoint(traceProvider.getStatisticService(), this, point, normalPoints)
                if (toDeliver != null) {
                    consumed.addAll(toDeliver)
                }
            } catch (e: Exception) {
                StatLogger.e("BitableNormalTrace", "consumePoint", e)
            }
        }
        // Points that no consumer returned stay buffered, so later points' consumers still see
        // them as history.
        this.normalPoints.removeAll(consumed)
        scheduleClear()
        val timeCost = System.currentTimeMillis() - time
        if (timeCost > threshold) {
            StatLogger.w("BitableNormalTrace", "warning: consumeNormalPoint too slow $timeCost")
            StatisticReporter.reportException(this, traceProvider.getStatisticService(), point, "consume_normal_point_too_slow", timeCost)
        }
    }
}
