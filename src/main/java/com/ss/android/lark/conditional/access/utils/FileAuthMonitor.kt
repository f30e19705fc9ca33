package com.ss.android.lark.conditional.access.utils

import com.ss.android.lark.conditional.access.traffic.InternalSecurityAction
import com.ss.android.lark.statistics.Statistics
import org.json.JSONObject

/** Analytics of what the file policy showed the user: dialogs and no-permission pages. */
object FileAuthMonitor {
    @JvmStatic
    fun monitorNewDialog(dialogType: Int, action: InternalSecurityAction?) {
        Statistics.sendEvent("scs_file_policy_dialog_view", params(action).put("dialog_type", dialogType))
    }

    @JvmStatic
    fun report(action: InternalSecurityAction?, event: String, type: NoPermissionType) {
        Statistics.sendEvent("scs_no_permission_page", params(action).put("event", event).put("type", type.value))
    }

    private fun params(action: InternalSecurityAction?) =
        JSONObject().put("action_id", action?.actionId.orEmpty()).put("biz_domain", action?.bizDomain.orEmpty())
}
