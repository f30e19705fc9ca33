/*
 * Drives the item view edit trace from the callers' side. startTrace opens a trace on the injected
 * tracer and attaches a fresh RecordCellEditConsumer. The on* methods and recordTimeStamps then
 * add named points to that trace id, and they do nothing when the id is null.
 * onRequestRecordDataFinish pushes the id onto a shared stack, and finishRenderTrace later pops
 * the most recently pushed id, adds the render-finish point and stops that trace; with an empty
 * stack it returns without effect. clear empties the stack without stopping any trace.
 */
package com.bytedance.ee.bear.bitable.statistic.business.recordcell

import com.bytedance.ee.bear.bitable.statistic.BitableStatisticEventModel.NormalPointModel
import com.bytedance.ee.bear.bitable.statistic.BitableStatisticTracer
import org.koin.java.KoinJavaComponent

import java.io.Serializable
import java.util.LinkedList

/**
 * 记录表格编辑trace
 */
object RecordCellEditTrace {

    /**
     * Resolved through Koin only on the first getTracer call.
     */
    private val tracer: Lazy<BitableStatisticTracer> = KoinJavaComponent.inject(BitableStatisticTracer::class.java)
    /**
     * push and poll both work at the head of the list, so ids come back last-in first-out.
     */
    private val traceIdStack: LinkedList<String> = LinkedList()

    private fun getTracer(): BitableStatisticTracer = tracer.value

    // 事件名 -> 打点名
    private val eventNameMap = mapOf(
        "update_record_apply_succeed" to "BASE_ITEM_VIEW_EDIT_JSSDK_SET_RECORD",
        "update_record_get_cards_succeed" to "BASE_ITEM_VIEW_EDIT_JSSDK_GEN_CARDS_DATA"
    )

    @JvmStatic
    fun startTrace(): String {
        val traceId = getTracer().startTrace()
        // Each trace gets its own consumer instance, so consumer state is not shared between
        // traces.
        getTracer().addNormalConsumer(traceId, RecordCellEditConsumer())
        return traceId
    }

    @JvmStatic
    fun addStartPoint(traceId: String?) {
        traceId?.let {
            getTracer().addNormalPoint(
                traceId,
                NormalPointModel.create(
                    System.currentTimeMillis(),
                    "BASE_ITEM_VIEW_EDIT_START"
                )
            )
        }
    }

    /**
     * @param traceId
     * @param timeStamps 事件名到时间戳的映射
     */
    @JvmStatic
    fun recordTimeStamps(traceId: String?, timeStamps : Map<String,Long>) {
        // Only keys present in eventNameMap are used: {"update_record_apply_succeed" to 1000, "x"
        // to 5} adds one BASE_ITEM_VIEW_EDIT_JSSDK_SET_RECORD point at 1000 and ignores "x".
        for (mutableEntry in eventNameMap) {
            val key = mutableEntry.key
            val value = timeStamps[key]
            if (value != null) {
                addTimedPoint(traceId,mutableEntry.value, value)
            }
        }
    }

    /**
     * 通过eventName 为NormalPointModel指定一个timeStamp
     */
    private fun addTimedPoint(
        traceId: String?,
        eventName: String,
        timeStamp: Long = System.currentTimeMillis()
    ) {
        // Callers that omit timeStamp get the time of this call.
        traceId?.let {
            getTracer().addNormalPoint(traceId, NormalPointModel.build(eventName, timeStamp))
        }
    }

    fun addExtras(traceId: String?, extras: HashMap<String, Serializable?>) {
        traceId?.let {
            for (entry in extras) {
                val key = entry.key
                val value = entry.value
                // Null values are skipped; each remaining entry becomes a trace extra.
                if (value != null) {
                    getTracer().addTraceExtra(traceId, key, value)
                }
            }
        }
    }

    @JvmStatic
    fun onReceiveUpdate(traceId: String?) {
        addTimedPoint(traceId, "BASE_ITEM_VIEW_EDIT_RECEIVE_UPDATE")
    }

    @JvmStatic
    fun onRequestRecordDataStart(traceId: String?) {
        addTimedPoint(traceId, "BASE_ITEM_VIEW_EDIT_REQUEST_RECORD_DATA_START")
    }

    @JvmStatic
    fun onRequestTableDataStart(traceId: String?) {
        addTimedPoint(traceId, "BASE_ITEM_VIEW_EDIT_REQUEST_TABLE_DATA_START")
    }

    @JvmStatic
    fun onRequestRecordDataFinish(traceId: String?) {
        // Only a non-null id is pushed, so finishRenderTrace never pops a null.
        traceId?.let { traceIdStack.push(traceId) }
        addTimedPoint(traceId, "BASE_ITEM_VIEW_EDIT_REQUEST_RECORD_DATA_FINISH")
    }

    @JvmStatic
    fun finishRenderTrace() {
        if (traceIdStack.isEmpty()) {
            return
        }
        // 取最近一次加载完成的trace
        val cellEditTraceId = traceIdStack.poll()
        addTimedPoint(cellEditTraceId, "BASE_ITEM_VIEW_EDIT_RENDER_UI_FINISH")
        // The trace is stopped only after the render-finish point has been added, so the consumer
        // sees that point first.
        getTracer().stopTrace(cellEditTraceId, true)
    }

    @JvmStatic
    fun clear() {
        traceIdStack.clear()
    }
}
