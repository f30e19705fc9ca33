package com.bytedance.ee.bear.bitable.statistic.mock

import com.bytedance.ee.bear.bitable.statistic.BitableStatisticEventModel.NormalPointModel
import com.bytedance.ee.bear.bitable.statistic.BitableStatisticTracer
import com.bytedance.ee.bear.bitable.statistic.FpsConsumer
import com.bytedance.ee.bear.bitable.statistic.FpsTrace
import com.bytedance.ee.bear.bitable.statistic.NormalConsumer
import com.bytedance.ee.bear.bitable.statistic.util.StatLogger
import org.json.JSONObject
import java.io.Serializable
import java.util.UUID

/**
 * The statistics with the sending turned off (the config's use_mock_api): traces get ids, and
 * every call is only logged.
 */
class MockStatisticService : BitableStatisticTracer {
    override fun stopAllTrace() = log("stopAllTrace")

    override fun createFpsTrace(scene: String?): FpsTrace = MockFpsTrace(scene)

    override fun createNormalTrace(parentTrace: String?): String = UUID.randomUUID().toString()

    override fun removeAllConsumer(traceId: String) = log("removeAllConsumer $traceId")

    override fun addFpsConsumer(traceId: String, consumer: FpsConsumer) = log("addFpsConsumer $traceId")

    override fun addNormalConsumer(traceId: String, consumer: NormalConsumer) = log("addNormalConsumer $traceId ${consumer.name}")

    override fun addNormalPoint(traceId: String, point: NormalPointModel) = log("addNormalPoint $traceId $point")

    override fun createDefaultNormalTrace(eventName: String, parentTrace: String?): String = createNormalTrace(parentTrace)

    override fun removeFpsConsumer(traceId: String, consumer: FpsConsumer) = log("removeFpsConsumer $traceId")

    override fun removeNormalConsumer(traceId: String, consumer: NormalConsumer) = log("removeNormalConsumer $traceId")

    override fun setCommonParams(key: String, value: Serializable?) = log("setCommonParams $key")

    override fun stopTrace(traceId: String, includeChildren: Boolean?) = log("stopTrace $traceId")

    override fun addTraceExtra(traceId: String, key: String, value: Serializable?) = log("addTraceExtra $traceId $key")

    override fun appendTraceExtraIfNotExist(traceId: String, key: String, value: Serializable?) = log("appendTraceExtra $traceId $key")

    override fun reportError(traceId: String, eventName: String, jsonObject: JSONObject) = log("reportError $traceId $eventName")

    override fun createDefaultFpsTrace(scene: String, direct: Boolean, dumpBase: Boolean, parent: String?): FpsTrace = MockFpsTrace(scene, parent)

    private fun log(msg: String) {
        StatLogger.d("MockStatisticService", msg)
    }

    private class MockFpsTrace(override val scene: String?, private val parent: String? = null) : FpsTrace {
        private val name = UUID.randomUUID().toString()

        override fun getTraceId(): String? = parent

        override fun getTraceName(): String = name

        override fun stop(withChildren: Boolean?) = Unit

        override fun getAllParams(addParent: Boolean): Map<String, Serializable?> = emptyMap()
    }
}
