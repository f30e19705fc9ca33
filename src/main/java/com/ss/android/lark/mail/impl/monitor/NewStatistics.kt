package com.ss.android.lark.mail.impl.monitor

import com.bytedance.lark.pb.email.client.v1.PriorityType
import com.ss.android.lark.statistics.Statistics
import org.json.JSONObject

/** The mail module's analytics events. */
object NewStatistics {
    private fun send(event: String, vararg params: Pair<String, Any?>) {
        val json = JSONObject()
        for ((key, value) in params) json.put(key, value)
        Statistics.sendEvent(event, json)
    }

    @JvmStatic
    fun reportPrioritySetting(priority: PriorityType) = send("email_priority_setting_click", "priority" to priority.name.lowercase())

    /** The docs left unshared, shared for viewing and shared for editing when a mail goes out. */
    @JvmStatic
    fun sendDocAuthConfirmEvent(unauthorized: Int, viewAuthorized: Int, editAuthorized: Int) = send(
        "email_doc_link_auth_confirm_click", "no_auth_count" to unauthorized, "read_auth_count" to viewAuthorized, "edit_auth_count" to editAuthorized
    )

    @JvmStatic
    fun reportSettingChange(setting: String, value: String) = send("email_setting_click", "click" to setting, "target" to value)

    @JvmStatic
    fun reportFreeBindShow() = send("email_free_bind_view")
}
