/*
 * Forwards every tracer call to one backing implementation that is chosen when the object is
 * built. When the statistic config sets useMockApi, calls go to a MockStatisticService. Otherwise,
 * or when the config is null, they go to StatisticServiceImpl, which receives the still-lazy
 * AppLogger. The proxy keeps no state of its own besides that choice and adds no checks, so
 * results and exceptions pass through unchanged.
 */
package com.bytedance.ee.bear.bitable.statistic.inner

import com.bytedance.ee.bear.bitable.statistic.BitableStatisticEventModel.NormalPointModel
import com.bytedance.ee.bear.bitable.statistic.BitableStatisticTracer
import com.bytedance.ee.bear.bitable.statistic.FpsConsumer
import com.bytedance.ee.bear.bitable.statistic.FpsTrace
import com.bytedance.ee.bear.bitable.statistic.NormalConsumer
import com.bytedance.ee.bear.bitable.statistic.config.BitableStatisticConfig
import com.bytedance.ee.bear.bitable.statistic.mock.MockStatisticService
import com.bytedance.ee.bear.contract.applog.AppLogger
import org.json.JSONObject
import java.io.Serializable

/**
 * The AppLogger stays lazy here and is resolved, if at all, only inside StatisticServiceImpl.
 */
abstract class StatisticServiceProxy(appLogger: Lazy<AppLogger>) : BitableStatisticTracer {
    /**
     * The choice is made once per instance, so a config change later does not switch an existing
     * proxy.
     */
    private var realService: BitableStatisticTracer = if (BitableStatisticConfig.instance.config()?.useMockApi == true) {
        MockStatisticService()
    } else {
        StatisticServiceImpl(appLogger)
    }

    override fun stopAllTrace() {
        realService.stopAllTrace()
    }

    override fun createFpsTrace(scene: String?): FpsTrace {
        return realService.createFpsTrace(scene)
    }

    /**
     * Returns the trace id produced by the backing service, which callers then pass to the other
     * methods.
     */
    override fun createNormalTrace(parentTrace: String?): String {
        return realService.createNormalTrace(parentTrace)
    }

    override fun removeAllConsumer(traceId: String) {
        realService.removeAllConsumer(traceId)
    }

    override fun addFpsConsumer(traceId: String, consumer: FpsConsumer) {
        realService.addFpsConsumer(traceId, consumer)
    }

    override fun addNormalConsumer(traceId: String, consumer: NormalConsumer) {
        realService.addNormalConsumer(traceId, consumer)
    }

    override fun addNormalPoint(traceId: String, point: NormalPointModel) {
        realService.addNormalPoint(traceId, point)
    }

    /**
     * The event name and the optional parent are handed on unchanged.
     */
    override fun createDefaultNormalTrace(eventName: String, parentTrace: String?): String {
        return realService.createDefaultNormalTrace(eventName, parentTrace)
    }

    override fun removeFpsConsumer(traceId: String, consumer: FpsConsumer) {
        realService.removeFpsConsumer(traceId, consumer)
    }

    override fun removeNormalConsumer(traceId: String, consumer: NormalConsumer) {
        realService.removeNormalConsumer(traceId, consumer)
    }

    override fun setCommonParams(key: String, value: Serializable?) {
        realService.setCommonParams(key, value)
    }

    override fun stopTrace(traceId: String, includeChildren: Boolean?) {
        realService.stopTrace(traceId, includeChildren)
    }

    override fun addTraceExtra(traceId: String, key: String, value: Serializable?) {
        realService.addTraceExtra(traceId, key, value)
    }

    /**
     * The check for an existing key is left to the backing service.
     */
    override fun appendTraceExtraIfNotExist(traceId: String, key: String, value: Serializable?) {
        realService.appendTraceExtraIfNotExist(traceId, key, value)
    }

    override fun reportError(traceId: String, eventName: String, jsonObject: JSONObject) {
        realService.reportError(traceId, eventName, jsonObject)
    }

    /**
     * All four arguments are handed on unchanged, and the backing service builds the FpsTrace.
     */
    override fun createDefaultFpsTrace(scene: String, direct: Boolean, dumpBase: Boolean, parent: String?): FpsTrace {
        return realService.createDefaultFpsTrace(scene, direct, dumpBase, parent)
    }
}
