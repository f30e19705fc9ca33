/*
 * Classifies each point of an item view edit trace by name and reports it through the base
 * consumer helpers. The start point is recorded and reported as a start. Six named intermediate
 * steps are recorded and reported as plain points. The render-finish point is recorded and
 * reported as a SUCCESS result, and consume returns true only for that point; any other name is
 * ignored. buildParams extends the base parameters with device performance fields when the
 * performance switch is on.
 */
package com.bytedance.ee.bear.bitable.statistic.business.recordcell

import com.bytedance.ee.bear.bitable.PerfStatisticSwitch
import com.bytedance.ee.bear.bitable.statistic.BitableStatisticConstant
import com.bytedance.ee.bear.bitable.statistic.BitableStatisticEventModel
import com.bytedance.ee.bear.bitable.statistic.NormalTraceHost
import com.bytedance.ee.bear.bitable.statistic.StatisticLogger
import com.bytedance.ee.bear.bitable.statistic.consumer.BitableStatisticConsumer
import com.ss.android.lark.monitor.callback.DevicePerfManager
import com.suite.lark.platform.component.deviceperf.DevicePerfUtils

import java.io.Serializable

class RecordCellEditConsumer : BitableStatisticConsumer() {
    override fun consume(
        logger: StatisticLogger,
        trace: NormalTraceHost,
        currPoint: BitableStatisticEventModel.NormalPointModel,
        allPoints: List<BitableStatisticEventModel.NormalPointModel>
    ): Boolean {
        // Branches are checked top to bottom, so a point whose name equals startPointName() always
        // takes the first branch.
        return when (currPoint.name) {
            startPointName() -> {
                // 第一个点
                recordPoint(currPoint)
                reportStartPoint(logger, trace, currPoint)
                false
            }

            "BASE_ITEM_VIEW_EDIT_JSSDK_SET_RECORD",
            "BASE_ITEM_VIEW_EDIT_RECEIVE_UPDATE",
            "BASE_ITEM_VIEW_EDIT_REQUEST_RECORD_DATA_START",
            "BASE_ITEM_VIEW_EDIT_REQUEST_TABLE_DATA_START",
            "BASE_ITEM_VIEW_EDIT_JSSDK_GEN_CARDS_DATA",
            "BASE_ITEM_VIEW_EDIT_REQUEST_RECORD_DATA_FINISH" -> {
                recordPoint(currPoint)
                reportPoint(logger, trace, currPoint)
                false
            }

            "BASE_ITEM_VIEW_EDIT_RENDER_UI_FINISH" -> {
                // The render-finish point closes the flow and is the only branch that returns
                // true.
                recordPoint(currPoint)
                reportResult(logger, trace, currPoint, BitableStatisticConstant.Result.SUCCESS, "success")
                true
            }
            else -> {
                // Names outside the listed set are neither recorded nor reported.
                false
            }
        }
    }

    override fun filterPoints(
        trace: NormalTraceHost,
        currPoint: BitableStatisticEventModel.NormalPointModel,
        allPoints: List<BitableStatisticEventModel.NormalPointModel>
    ): List<BitableStatisticEventModel.NormalPointModel>? {
        // No filtered point list is supplied by this consumer.
        return null
    }

    override fun consumerName(): String {
        return "BitableRecordCellEditConsumer"
    }

    override fun buildParams(result: BitableStatisticConstant.Result): MutableMap<String, Serializable> {
        val commonParams = super.buildParams(result)
        if (PerfStatisticSwitch.isEnabled()) {
            val perfInfo = DevicePerfManager.currentPerfInfo()
            // The score falls back to -1 when no score info is available, and also when score()
            // itself yields null.
            val perfLv = DevicePerfUtils.deviceScoreInfo()?.let {
                it.score()
            } ?: -1
            commonParams["device_score"] = perfLv
            commonParams["current_memory"] = perfInfo?.currentMemory() ?: -1
            // cpuUsage is divided by 100 as a float, so 4500 gives 45.0; with no perf info the
            // -100 default yields -1.0, in line with the other -1 fallbacks.
            commonParams["cpu_avg"] = (perfInfo?.cpuUsage() ?: -100) / 100f
            commonParams["total_memory"] = perfInfo?.totalMemory() ?: -1
            commonParams["temperature"] = perfInfo?.temperature() ?: -1
        }
        return commonParams
    }

    override fun eventName(): String {
        return "base_mobile_performance_item_view_edit"
    }

    override fun startPointName(): String {
        return "BASE_ITEM_VIEW_EDIT_START"
    }

    companion object
}
