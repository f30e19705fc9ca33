package com.ss.android.lark.todo.impl.framework.analytics.events

import com.ss.android.lark.statistics.Statistics
import org.json.JSONObject

/** The todo module's analytics events. */
object TodoTracker {
    @JvmStatic
    fun trackReminderPickerCancel() {
        Statistics.sendEvent("todo_setting_click", JSONObject().put("click", "reminder_cancel"))
    }
}
