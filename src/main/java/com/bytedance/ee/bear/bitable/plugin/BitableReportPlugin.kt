package com.bytedance.ee.bear.bitable.plugin

import com.bytedance.ee.bear.bitable.statistic.BitableStatisticTracer
import com.bytedance.ee.bear.bitable.statistic.business.openfile.main.OpenFileMainPoints
import com.bytedance.ee.bear.bitable.statistic.business.openfile.main.OpenFileReporter
import com.bytedance.ee.bear.bitable.statistic.jsb.BitableJsbMonitor
import com.bytedance.ee.bear.document.DocumentFragmentHost
import com.bytedance.ee.bear.document.DocumentPlugin
import com.bytedance.ee.bear.jsbridge.JsCallback
import com.bytedance.ee.bear.jsbridge.JsTypedRequestHandler
import com.bytedance.ee.util.io.NonProguard
import org.koin.java.KoinJavaComponent

/**
 * The base page's performance reports: one open-file trace per page, fed with the stages the page
 * reports, and each script call's cost for the bridge monitor.
 */
class BitableReportPlugin : DocumentPlugin() {
    /** A stage the page reports: its name, when it happened, and its extras. */
    class ReportModel : NonProguard {
        var name: String? = null
        var timestamp: Long = 0
        var extra: MutableMap<String, Any>? = null
    }

    var traceId: String? = null
        private set

    override fun onAttachToHost(host: DocumentFragmentHost) {
        super.onAttachToHost(host)
        val tracer = KoinJavaComponent.get(BitableStatisticTracer::class.java)
        traceId = tracer.startTrace().also { tracer.addNormalConsumer(it, OpenFileMainPoints()) }
        BitableJsbMonitor.start()
        host.web.bridge.setCallListener { name, cost, data -> BitableJsbMonitor.reportJsb(name, cost, data, "web") }
    }

    override fun onDetachFromHost(host: DocumentFragmentHost) {
        host.web.bridge.setCallListener(null)
        BitableJsbMonitor.stop()
        traceId?.let { KoinJavaComponent.get(BitableStatisticTracer::class.java).stopTrace(it, true) }
        super.onDetachFromHost(host)
    }

    override fun getBridgeHandlers(handlersHolder: MutableMap<String, JsTypedRequestHandler<*>>) {
        handlersHolder["biz.bitable.reportOpenFile"] = ReportHandler()
    }

    private inner class ReportHandler : JsTypedRequestHandler<ReportModel> {
        override fun handle(model: ReportModel?, callback: JsCallback?) {
            val id = traceId ?: return
            model ?: return
            val time = if (model.timestamp > 0) model.timestamp else System.currentTimeMillis()
            OpenFileReporter.reportPassThroughData(id, model)
            when (model.name) {
                "docx_load_begin" -> OpenFileReporter.reportDocxLoadBegin(id, time)
                "first_paint" -> OpenFileReporter.reportOpenFileFirstPaint(id, time)
                "bitable_ready" -> OpenFileReporter.reportBitableReady(id, time)
                "view_switch" -> OpenFileReporter.reportViewOrBlockSwitch(id, time, model.extra)
                "fail" -> OpenFileReporter.reportFailureReason(id, time, model.extra?.get("reason")?.toString())
                "docx_load_end" -> OpenFileReporter.reportDocxLoadEnd(id, time)
            }
        }
    }
}
