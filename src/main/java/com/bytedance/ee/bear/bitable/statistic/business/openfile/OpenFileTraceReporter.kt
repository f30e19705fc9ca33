package com.bytedance.ee.bear.bitable.statistic.business.openfile

import com.bytedance.ee.bear.bitable.statistic.BitableStatisticEventModel.NormalPointModel
import com.bytedance.ee.bear.bitable.statistic.BitableStatisticTracer
import org.koin.java.KoinJavaComponent

/** The open-file trace's own points: its start, the open event, its end and its failure. */
object OpenFileTraceReporter {
    const val START_POINT = "OPEN_FILE_START"
    const val OPEN_FILE_POINT = "OPEN_FILE_EVENT"
    const val END_POINT = "OPEN_FILE_END"
    const val FAIL_POINT = "OPEN_FILE_FAIL"

    private val tracer by lazy { KoinJavaComponent.get(BitableStatisticTracer::class.java) }

    @JvmStatic
    @JvmOverloads
    fun addStartPoint(traceId: String, timestamp: Long, decorate: ((NormalPointModel) -> Unit)? = null) {
        add(traceId, START_POINT, timestamp, decorate)
    }

    @JvmStatic
    @JvmOverloads
    fun addEndPoint(traceId: String, timestamp: Long, decorate: ((NormalPointModel) -> Unit)? = null) {
        add(traceId, END_POINT, timestamp, decorate)
    }

    @JvmStatic
    fun addFailPoint(traceId: String, timestamp: Long, extras: Map<String, Any>?) {
        add(traceId, FAIL_POINT, timestamp) { it.addExtras(extras) }
    }

    @JvmStatic
    fun reportOpenFile(traceId: String, timestamp: Long) {
        add(traceId, OPEN_FILE_POINT, timestamp, null)
    }

    private fun add(traceId: String, name: String, timestamp: Long, decorate: ((NormalPointModel) -> Unit)?) {
        val point = NormalPointModel.create(timestamp, name)
        decorate?.invoke(point)
        tracer.addNormalPoint(traceId, point)
    }
}
