package com.bytedance.ee.bear.bitable.share

import com.bytedance.ee.bear.contract.DocEventHost
import com.bytedance.ee.bear.share.EShareType
import org.koin.java.KoinJavaComponent

/** The base share panel's analytics. */
object ShareReporter {
    private const val EVENT = "ccm_bitable_share_panel"

    private fun report(params: Map<String, Any>) {
        KoinJavaComponent.get(DocEventHost::class.java).reportEvent(EVENT, params)
    }

    @JvmStatic
    fun reportPanelShow() = report(mapOf("action" to "show"))

    @JvmStatic
    fun reportShareState(type: EShareType, isOpen: Boolean) = report(mapOf("action" to "state", "share_type" to type.name, "is_open" to isOpen))

    @JvmStatic
    fun reportItemClick(item: String, type: EShareType) = report(mapOf("action" to "click", "click" to item, "share_type" to type.name))
}
