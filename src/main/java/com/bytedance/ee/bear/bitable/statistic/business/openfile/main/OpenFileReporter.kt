/*
 * Turns open-file milestones into trace data keyed by traceId, along three routes. Named normal
 * points are built with NormalPointModel.create and added to the injected BitableStatisticTracer.
 * Start, end and fail points are delegated to OpenFileTraceReporter. Key-value trace extras go
 * through putTraceExtra, which drops nulls. The normal point names are the ones OpenFileMainPoints
 * handles.
 */
package com.bytedance.ee.bear.bitable.statistic.business.openfile.main

import com.alibaba.fastjson.JSONObject
import com.bytedance.ee.bear.bitable.plugin.BitableReportPlugin
import com.bytedance.ee.bear.bitable.statistic.BitableStatisticEventModel
import com.bytedance.ee.bear.bitable.statistic.BitableStatisticTracer
import com.bytedance.ee.bear.bitable.statistic.business.openfile.OpenFileTraceReporter
import java.io.Serializable
import org.koin.java.KoinJavaComponent

object OpenFileReporter {
    /**
     * Koin's inject returns a Lazy, so the tracer is looked up only when statistic is first read,
     * not when this object is initialised; Koin must be running by then.
     */
    private val statisticLazy = KoinJavaComponent.inject(BitableStatisticTracer::class.java)

    private val statistic get() = statisticLazy.value

    /**
     * Each method of this shape builds one point named for its step with the caller's timestamp
     * and adds it under traceId; the pattern repeats down to reportRenderCache.
     */
    @JvmStatic
    fun reportCreateUiStart(traceId: String, timestamp: Long) {
        val point = BitableStatisticEventModel.NormalPointModel.create(
            name = "LINK_DOCX_CREATE_UI_START",
            timestamp = timestamp
        )
        statistic.addNormalPoint(traceId, point)
    }

    @JvmStatic
    fun reportCreateUiEnd(traceId: String, timestamp: Long) {
        val point = BitableStatisticEventModel.NormalPointModel.create(
            name = "LINK_DOCX_CREATE_UI_END",
            timestamp = timestamp
        )
        statistic.addNormalPoint(traceId, point)
    }

    @JvmStatic
    fun reportTemplatePreloadStart(traceId: String, timestamp: Long) {
        val point = BitableStatisticEventModel.NormalPointModel.create(
            name = "LINK_DOCX_TEMPLATE_PRELOAD_START",
            timestamp = timestamp
        )
        statistic.addNormalPoint(traceId, point)
    }

    @JvmStatic
    fun reportTemplatePreloadEnd(traceId: String, timestamp: Long) {
        val point = BitableStatisticEventModel.NormalPointModel.create(
            name = "LINK_DOCX_TEMPLATE_PRELOAD_END",
            timestamp = timestamp
        )
        statistic.addNormalPoint(traceId, point)
    }

    @JvmStatic
    fun reportStartRender(traceId: String, timestamp: Long) {
        val point = BitableStatisticEventModel.NormalPointModel.create(
            name = "LINK_DOCX_START_RENDER",
            timestamp = timestamp
        )
        statistic.addNormalPoint(traceId, point)
    }

    @JvmStatic
    fun reportEndRender(traceId: String, timestamp: Long) {
        val point = BitableStatisticEventModel.NormalPointModel.create(
            name = "LINK_DOCX_END_RENDER",
            timestamp = timestamp
        )
        statistic.addNormalPoint(traceId, point)
    }

    @JvmStatic
    fun reportRenderCache(traceId: String, timestamp: Long) {
        val point = BitableStatisticEventModel.NormalPointModel.create(
            name = "LINK_DOCX_RENDER_CACHE",
            timestamp = timestamp
        )
        statistic.addNormalPoint(traceId, point)
    }

    /**
     * Load begin and end are not named points here; OpenFileTraceReporter records them as the
     * trace's start and end points.
     */
    @JvmStatic
    fun reportDocxLoadBegin(traceId: String, timestamp: Long) {
        OpenFileTraceReporter.addStartPoint(traceId, timestamp)
    }

    @JvmStatic
    fun reportDocxLoadEnd(traceId: String, timestamp: Long) {
        OpenFileTraceReporter.addEndPoint(traceId, timestamp)
    }

    /**
     * This records an end point exactly as reportDocxLoadEnd does. The cancel state is set by
     * POINT_VIEW_OR_BLOCK_SWITCH in OpenFileMainPoints.
     */
    @JvmStatic
    fun reportDocxLoadCancel(traceId: String, timestamp: Long) {
        OpenFileTraceReporter.addEndPoint(traceId, timestamp)
    }

    @JvmStatic
    fun reportDocxLoadFinish(traceId: String, timestamp: Long) {
        OpenFileTraceReporter.addStartPoint(traceId, timestamp)
    }

    @JvmStatic
    fun reportOpenFileFirstPaint(traceId: String, timestamp: Long) {
        val point = BitableStatisticEventModel.NormalPointModel.create(
            name = "OPEN_FILE_SDK_FIRST_PAINT",
            timestamp = timestamp
        )
        statistic.addNormalPoint(traceId, point)
    }

    @JvmStatic
    fun reportOpenFileEvent(traceId: String, timestamp: Long) {
        OpenFileTraceReporter.reportOpenFile(traceId, timestamp)
    }

    @JvmStatic
    fun reportBitableReady(traceId: String, timestamp: Long) {
        val point = BitableStatisticEventModel.NormalPointModel.create(
            name = "BITABLE_SDK_BITABLE_IS_READY",
            timestamp = timestamp
        )
        statistic.addNormalPoint(traceId, point)
    }

    /**
     * Splits the passThroughData entry of the model's extra into one trace extra per business
     * name. remove takes the entry out of model.extra. If extra is null, or the value is not a
     * fastjson JSONObject, nothing is recorded. For example, {"a":{…},"b":{…}} gives extras keyed
     * "a" and "b". Each is wrapped in JSONObjectAdapter to fit putTraceExtra's Serializable
     * parameter.
     */
    fun reportPassThroughData(traceId: String, model: BitableReportPlugin.ReportModel) {
        val extra = model.extra
        val passThroughData = extra?.remove("passThroughData")
        if (passThroughData is JSONObject) {
            passThroughData.keys.forEach { bizName ->
                val data = passThroughData.getJSONObject(bizName)
                val srcJson = JSONObjectAdapter(data)
                putTraceExtra(traceId, bizName, srcJson)
            }
        }
    }

    fun reportIsOnDemand(traceId: String, isOnDemand: String) {
        putTraceExtra(traceId, "is_on_demand", isOnDemand)
    }

    fun reportOpenFileDuration(traceId: String, timestamp: Long) {
        OpenFileTraceReporter.addEndPoint(traceId, timestamp)
    }

    @JvmStatic
    fun reportDocxDuration(traceId: String, timestamp: Long) {
        OpenFileTraceReporter.addStartPoint(traceId, timestamp)
    }

    @Suppress("UNCHECKED_CAST")
    fun reportJsBridgeCost(traceId: String, handlerTimeMap: HashMap<String, Long>) {
        // Generics are erased, so the cast only changes the static type and the same map object is
        // passed on.
        val srcJson = MapJSONObjectAdapter(handlerTimeMap as HashMap<String, Any>)
        putTraceExtra(traceId, "js_bridge_method_native_cost_json", srcJson)
    }

    fun reportClientvarFrom(traceId: String, clientvarFrom: String?) {
        putTraceExtra(traceId, "clientvar_from", clientvarFrom)
    }

    fun reportBlockType(traceId: String, blockType: String?) {
        putTraceExtra(traceId, "block_type", blockType)
    }

    fun reportViewType(traceId: String, viewType: String?) {
        putTraceExtra(traceId, "view_type", viewType)
    }

    @JvmStatic
    fun reportDocxMetric(traceId: String, timestamp: Long) {
        OpenFileTraceReporter.addEndPoint(traceId, timestamp)
    }

    fun reportSchemaVersion(traceId: String, schemaVersion: String?) {
        putTraceExtra(traceId, "schema_version", schemaVersion)
    }

    @JvmStatic
    fun reportFailureReason(traceId: String, timestamp: Long, reason: String?) {
        // A null reason yields null extra data rather than a map with a null entry; for example,
        // "timeout" becomes {reason=timeout}.
        val extraData = reason?.let { mapOf("reason" to reason) }
        OpenFileTraceReporter.addFailPoint(traceId, timestamp, extraData)
    }

    @JvmStatic
    fun reportLinkDocxFail(traceId: String, timestamp: Long, extras: Map<String, Any>?) {
        val point = BitableStatisticEventModel.NormalPointModel.create(
            name = "LINK_DOCX_FAIL",
            timestamp = timestamp
        )
        point.addExtras(extras)
        statistic.addNormalPoint(traceId, point)
    }

    /**
     * Feeds the point that OpenFileMainPoints treats as cancelling the open-file trace; the extras
     * default to null.
     */
    @JvmStatic
    fun reportViewOrBlockSwitch(traceId: String, timestamp: Long, extras: Map<String, Any>? = null) {
        val point = BitableStatisticEventModel.NormalPointModel.create(
            name = "POINT_VIEW_OR_BLOCK_SWITCH",
            timestamp = timestamp
        )
        point.addExtras(extras)
        statistic.addNormalPoint(traceId, point)
    }

    fun reportExtras (
        traceId: String,
        timestamp: Long,
        extras: Map<String, Any>?
    ) {
        // The trailing block adds the given extras to the object that addStartPoint passes in.
        OpenFileTraceReporter.addStartPoint(traceId, timestamp) {
            it.addExtras(extras)
        }
    }

    // Null values are not recorded
    private fun putTraceExtra(
        traceId: String,
        key: String,
        value: Serializable?
    ) {
        // addTraceExtra is called only for non-null values, so passing null for an optional field
        // leaves that key untouched by this call.
        value?.let { statistic.addTraceExtra(traceId, key, it) }
    }

    @JvmStatic
    fun reportSsrClientvar(
        traceId: String,
        timestamp: Long,
        clientvarFrom: String? = null,
        isSsr: Boolean = false
    ) {
        // The clientvar source is stored as a trace extra, while is_ssr is attached to the end
        // point itself; isSsr falls back to false when a Kotlin caller omits it.
        putTraceExtra(traceId, "docx_clientvar_from", clientvarFrom)

        OpenFileTraceReporter.addEndPoint(traceId, timestamp) {
            it.addExtra("is_ssr", isSsr)
        }
    }

    fun reportViewInfo(
        traceId: String,
        viewType: String ?,
        blockType : String ?,
        isFormV2:Boolean ?,
        subViewType : String ?,
        renderType : String ?,
        viewTypeV2: String ?,
        subViewTypeV2 : String ?,
        renderTypeV2 : String ?
    ) {
        // view_type and block_type are the same keys that reportViewType and reportBlockType
        // write. isFormV2 passes as a Boolean, which is Serializable, and each null argument is
        // skipped by putTraceExtra.
        putTraceExtra(traceId,"view_type",viewType)
        putTraceExtra(traceId,"block_type",blockType)
        putTraceExtra(traceId,"isFormV2",isFormV2)
        putTraceExtra(traceId,"sub_view_type",subViewType)
        putTraceExtra(traceId,"render_type",renderType)
        putTraceExtra(traceId,"view_type_v2",viewTypeV2)
        putTraceExtra(traceId,"sub_view_type_v2",subViewTypeV2)
        putTraceExtra(traceId,"render_type_v2",renderTypeV2)
    }

}
