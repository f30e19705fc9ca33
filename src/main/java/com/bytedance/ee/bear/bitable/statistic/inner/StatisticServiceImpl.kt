package com.bytedance.ee.bear.bitable.statistic.inner

import com.bytedance.ee.bear.bitable.statistic.BaseTrace
import com.bytedance.ee.bear.bitable.statistic.BitableStatisticEventModel.NormalPointModel
import com.bytedance.ee.bear.bitable.statistic.BitableStatisticTracer
import com.bytedance.ee.bear.bitable.statistic.FpsConsumer
import com.bytedance.ee.bear.bitable.statistic.FpsTrace
import com.bytedance.ee.bear.bitable.statistic.NormalConsumer
import com.bytedance.ee.bear.bitable.statistic.NormalTraceHost
import com.bytedance.ee.bear.bitable.statistic.StatisticLogger
import com.bytedance.ee.bear.bitable.statistic.business.openfile.main.IJSONObjectAdapter
import com.bytedance.ee.bear.bitable.statistic.util.StatLogger
import com.bytedance.ee.bear.contract.applog.AppLogger
import org.json.JSONObject
import java.io.Serializable
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

/**
 * The statistics: it keeps the live traces by name, hands points to their consumers (on the
 * traces' thread), and sends each event through the app logger with the service's common params,
 * the trace's extras (parents' under its own) and the event's params.
 */
class StatisticServiceImpl(private val appLogger: Lazy<AppLogger>) : BitableStatisticTracer, TraceService, StatisticLogger {
    private val traces = ConcurrentHashMap<String, InnerTrace>()
    private val commonParams = ConcurrentHashMap<String, Serializable>()

    override fun generateTraceId(): String = UUID.randomUUID().toString()

    override fun <T : InnerTrace> getTrace(name: String, clazz: Class<T>, includeStopped: Boolean): T? {
        val trace = traces[name] ?: return null
        if (!clazz.isInstance(trace) || (!includeStopped && trace.isEnabled)) {
            return null
        }
        return clazz.cast(trace)
    }

    override fun removeTrace(name: String) {
        traces.remove(name)
    }

    override fun getStatisticService(): StatisticLogger = this

    override fun log(trace: BaseTrace, event: String, params: Map<String, Serializable?>) {
        val json = JSONObject()
        try {
            commonParams.forEach { (key, value) -> json.put(key, toJson(value)) }
            trace.getAllParams(true).forEach { (key, value) -> json.put(key, toJson(value)) }
            params.forEach { (key, value) -> json.put(key, toJson(value)) }
            json.put("trace_id", trace.getTraceName())
        } catch (e: Exception) {
            StatLogger.e("StatisticService", "build event $event", e)
        }
        appLogger.value.sendEvent(event, json)
    }

    private fun toJson(value: Serializable?): Any? = if (value is IJSONObjectAdapter) value.convertToOrgJSONObject() else value

    private fun <T : InnerTrace> register(trace: T): T {
        traces[trace.getTraceName()] = trace
        return trace
    }

    override fun stopAllTrace() {
        traces.values.forEach { it.stop(true) }
    }

    override fun createFpsTrace(scene: String?): FpsTrace = register(FpsInnerTrace(null, this, scene))

    override fun createNormalTrace(parentTrace: String?): String = register(NormalTrace(parentTrace, this)).getTraceName()

    override fun removeAllConsumer(traceId: String) {
        traces[traceId]?.clearConsumers()
    }

    override fun addFpsConsumer(traceId: String, consumer: FpsConsumer) {
        getTrace(traceId, FpsInnerTrace::class.java, true)?.consumers?.add(consumer)
    }

    override fun addNormalConsumer(traceId: String, consumer: NormalConsumer) {
        getTrace(traceId, NormalTrace::class.java, true)?.addConsumer(consumer)
    }

    override fun addNormalPoint(traceId: String, point: NormalPointModel) {
        val trace = getTrace(traceId, NormalTrace::class.java, true)
        if (trace == null) {
            StatLogger.d("StatisticService", "no trace for point ${point.name}")
            return
        }
        trace.addPoint(point)
    }

    override fun createDefaultNormalTrace(eventName: String, parentTrace: String?): String {
        val traceId = createNormalTrace(parentTrace)
        addNormalConsumer(traceId, EventPerPointConsumer(eventName))
        return traceId
    }

    override fun removeFpsConsumer(traceId: String, consumer: FpsConsumer) {
        getTrace(traceId, FpsInnerTrace::class.java, true)?.consumers?.remove(consumer)
    }

    override fun removeNormalConsumer(traceId: String, consumer: NormalConsumer) {
        getTrace(traceId, NormalTrace::class.java, true)?.removeConsumer(consumer)
    }

    override fun setCommonParams(key: String, value: Serializable?) {
        if (value == null) commonParams.remove(key) else commonParams[key] = value
    }

    override fun stopTrace(traceId: String, includeChildren: Boolean?) {
        traces[traceId]?.stop(includeChildren)
    }

    override fun addTraceExtra(traceId: String, key: String, value: Serializable?) {
        val extras = extrasOf(traceId) ?: return
        if (value == null) extras.remove(key) else extras[key] = value
    }

    override fun appendTraceExtraIfNotExist(traceId: String, key: String, value: Serializable?) {
        val extras = extrasOf(traceId) ?: return
        if (value != null && !extras.containsKey(key)) {
            extras[key] = value
        }
    }

    /** A trace's extras are its common params, a concurrent map (no null values). */
    @Suppress("UNCHECKED_CAST")
    private fun extrasOf(traceId: String): MutableMap<String, Serializable?>? =
        traces[traceId]?.getAllParams(false) as? MutableMap<String, Serializable?>

    override fun reportError(traceId: String, eventName: String, jsonObject: JSONObject) {
        val trace = traces[traceId]
        if (trace == null) {
            appLogger.value.sendEvent(eventName, jsonObject)
            return
        }
        val params = HashMap<String, Serializable?>()
        jsonObject.keys().forEach { key -> params[key] = jsonObject.opt(key)?.toString() }
        log(trace, eventName, params)
    }

    override fun createDefaultFpsTrace(scene: String, direct: Boolean, dumpBase: Boolean, parent: String?): FpsTrace {
        // Only a trace that dumps the base is the parent's child: its events carry the parent's extras.
        val trace = register(FpsInnerTrace(if (dumpBase) parent else null, this, scene))
        trace.consumers.add(FpsConsumer { fpsTrace, fps ->
            val parentTrace = parent?.let { traces[it] }
            if (direct || parentTrace == null) {
                val params = HashMap<String, Serializable?>()
                params["scene"] = scene
                params["fps"] = fps
                log(fpsTrace, FPS_EVENT, params)
            } else {
                addTraceExtra(parentTrace.getTraceName(), "${scene}_fps", fps)
            }
        })
        return trace
    }

    /** The consumer of a default trace: each point is sent as the trace's event, with its extras. */
    private class EventPerPointConsumer(private val eventName: String) : NormalConsumer {
        override val name: String = "DefaultConsumer:$eventName"

        override fun consumePoint(
            logger: StatisticLogger,
            trace: NormalTraceHost,
            point: NormalPointModel,
            allPoints: List<NormalPointModel>
        ): List<NormalPointModel> {
            val params = HashMap<String, Serializable?>()
            point.extras?.let { params.putAll(it) }
            params["point"] = point.name
            params["timestamp"] = point.timestamp
            (trace as? BaseTrace)?.let { logger.log(it, eventName, params) }
            return listOf(point)
        }
    }

    companion object {
        const val FPS_EVENT = "base_mobile_fps_dev"
    }
}
