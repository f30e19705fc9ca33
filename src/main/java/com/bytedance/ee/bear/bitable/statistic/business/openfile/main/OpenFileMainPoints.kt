/*
 * Extends the base open-file point handling with the SDK first-paint and bitable-ready points and
 * the LINK_DOCX steps, and turns a view or block switch into a cancelled trace. observedPoints
 * puts the two SDK names in front of the parent's list. handlePoint updates common event info for
 * the names it knows and hands any other name to the parent.
 */
package com.bytedance.ee.bear.bitable.statistic.business.openfile.main

import com.bytedance.ee.bear.bitable.statistic.BitableStatisticConstant
import com.bytedance.ee.bear.bitable.statistic.BitableStatisticEventModel
import com.bytedance.ee.bear.bitable.statistic.NormalTraceHost
import com.bytedance.ee.bear.bitable.statistic.StatisticLogger
import com.bytedance.ee.bear.bitable.statistic.business.openfile.OpenFilePoints

class OpenFileMainPoints : OpenFilePoints() {
    override fun observedPoints(): List<String> {
        val mainPoints = mutableListOf(
            "OPEN_FILE_SDK_FIRST_PAINT",
            "BITABLE_SDK_BITABLE_IS_READY"
        )
        // The parent may return null, hence the empty-list fallback; this class's own names stay
        // first in the list.
        mainPoints.addAll(super.observedPoints() ?: emptyList())
        return mainPoints
    }

    override fun handlePoint(
        statisticLogger: StatisticLogger,
        tracer: NormalTraceHost,
        currPoint: BitableStatisticEventModel.NormalPointModel,
        allPoints: List<BitableStatisticEventModel.NormalPointModel>
    ): Boolean {
        return when (currPoint.name) {
            "OPEN_FILE_SDK_FIRST_PAINT",
            "BITABLE_SDK_BITABLE_IS_READY",
            "LINK_DOCX_CREATE_UI_START",
            "LINK_DOCX_CREATE_UI_END",
            "LINK_DOCX_TEMPLATE_PRELOAD_START",
            "LINK_DOCX_TEMPLATE_PRELOAD_END",
            "LINK_DOCX_START_RENDER",
            "LINK_DOCX_END_RENDER",
            "LINK_DOCX_RENDER_CACHE",
            "LINK_DOCX_FAIL" -> {
                // Both overloads run, one on the point alone and one that also takes the logger
                // and tracer; these points then yield false, unlike the switch case below.
                updateEventCommonInfo(currPoint)
                updateEventCommonInfo(statisticLogger, tracer, currPoint)
                false
            }
            // Switching view or block ends the open-file trace as cancelled
            "POINT_VIEW_OR_BLOCK_SWITCH" -> {
                // The cancel is carried twice: as the event name OPEN_FILE_CANCEL here, and as
                // result CANCEL with message switchView in the second call.
                updateEventCommonInfo(currPoint, "OPEN_FILE_CANCEL")
                updateEventCommonInfo(
                    statisticLogger,
                    tracer,
                    currPoint,
                    kResult = BitableStatisticConstant.Result.CANCEL,
                    kMessage = "switchView"
                )
                true
            }
            else -> {
                super.handlePoint(statisticLogger, tracer, currPoint, allPoints)
            }
        }
    }
}
