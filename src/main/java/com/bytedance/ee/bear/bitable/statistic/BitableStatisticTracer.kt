package com.bytedance.ee.bear.bitable.statistic

import com.bytedance.ee.bear.bitable.statistic.BitableStatisticEventModel.NormalPointModel
import org.json.JSONObject
import java.io.Serializable

/**
 * The base statistics: traces that gather points and extras, and consumers that turn the points
 * into events. Ids are the traces' names; an unknown id is ignored.
 */
interface BitableStatisticTracer {
    /** A new top-level normal trace. */
    fun startTrace(): String = createNormalTrace(null)

    fun stopAllTrace()

    fun createFpsTrace(scene: String?): FpsTrace

    fun createNormalTrace(parentTrace: String?): String

    fun removeAllConsumer(traceId: String)

    fun addFpsConsumer(traceId: String, consumer: FpsConsumer)

    fun addNormalConsumer(traceId: String, consumer: NormalConsumer)

    fun addNormalPoint(traceId: String, point: NormalPointModel)

    /** A normal trace whose every point is sent as an event of this name. */
    fun createDefaultNormalTrace(eventName: String, parentTrace: String?): String

    fun removeFpsConsumer(traceId: String, consumer: FpsConsumer)

    fun removeNormalConsumer(traceId: String, consumer: NormalConsumer)

    /** A param sent with every event. */
    fun setCommonParams(key: String, value: Serializable?)

    fun stopTrace(traceId: String, includeChildren: Boolean?)

    fun addTraceExtra(traceId: String, key: String, value: Serializable?)

    fun appendTraceExtraIfNotExist(traceId: String, key: String, value: Serializable?)

    fun reportError(traceId: String, eventName: String, jsonObject: JSONObject)

    /** A frame trace whose rate goes to its parent's events as "<scene>_fps" (direct: its own event). */
    fun createDefaultFpsTrace(scene: String, direct: Boolean, dumpBase: Boolean, parent: String?): FpsTrace
}
