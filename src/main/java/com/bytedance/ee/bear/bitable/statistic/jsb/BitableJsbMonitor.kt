/*
 * Keeps one current JSB trace id. start stops any previous trace, opens a new one and attaches a
 * BitableJsbConsumer. addParams and reportJsb add extras and points to that trace and do nothing
 * until start has run once. stop ends the trace but leaves the id in place.
 */
package com.bytedance.ee.bear.bitable.statistic.jsb

import com.bytedance.ee.bear.bitable.statistic.BitableStatisticEventModel.NormalPointModel
import com.bytedance.ee.bear.bitable.statistic.BitableStatisticTracer
import org.koin.java.KoinJavaComponent

object BitableJsbMonitor {
    private var traceId: String? = null
    private val TAG = "BitableJsbMonitor"
    private val lazyTracer: Lazy<BitableStatisticTracer> = KoinJavaComponent.inject(
        BitableStatisticTracer::class.java)

    /**
     * Removes every occurrence, so "javascript:foo()" becomes "foo()".
     */
    private fun stripJavascriptPrefix(url: String): String {
        if (url.contains("javascript:")) {
            return url.replace("javascript:", "")
        }
        return url
    }

    private val tracer: BitableStatisticTracer
        get() = this.lazyTracer.value

    /**
     * 结束上一个trace并开始新的trace
     */
    fun start() {
        traceId?.let { tracer.stopTrace(it, true) }
        traceId = tracer.startTrace()
        traceId?.let { tracer.addNormalConsumer(it, BitableJsbConsumer()) }
    }

    fun stop() {
        traceId?.let { tracer.stopTrace(it, true) }
    }

    fun addParams(param: Map<String, String>) {
        traceId?.let { traceIdLet ->
            param.forEach { (key, value) ->
                tracer.addTraceExtra(traceIdLet, key, value)
            }
        }
    }

    fun reportJsb(jsbName: String, costTime: Long, msg: String?, invokeFrom: String) {
        traceId?.let {
            // A null msg is sent as an empty string, and the point is stamped with the current
            // time under the name BitableJsbConsumer checks for.
            tracer.addNormalPoint(it, NormalPointModel.build(
                "JSB_REPORT_POINT_NAME",
                System.currentTimeMillis(),
                false,
                hashMapOf("jsb_name" to stripJavascriptPrefix(jsbName),
                    "cost_time" to costTime,
                    "msg" to (msg ?: ""),
                    "invoke_from" to invokeFrom))
            )
        }
    }
}
