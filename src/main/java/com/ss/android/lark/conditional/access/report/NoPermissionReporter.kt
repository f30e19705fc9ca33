package com.ss.android.lark.conditional.access.report

import com.ss.android.lark.statistics.Statistics
import org.json.JSONObject

/** Analytics of the no-permission pages: which page showed and what the user tapped. */
object NoPermissionReporter {
    @JvmStatic
    val instance: NoPermissionReporter
        get() = this

    fun reportShow(type: Int) {
        Statistics.sendEvent("scs_no_permission_view", JSONObject().put("type", type))
    }

    fun reportClick(click: String, type: Int) = report(click, type)

    fun report(click: String, type: Int = -1) {
        Statistics.sendEvent("scs_no_permission_click", JSONObject().put("click", click).put("type", type))
    }
}
