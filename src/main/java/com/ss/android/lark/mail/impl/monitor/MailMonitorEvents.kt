package com.ss.android.lark.mail.impl.monitor

import com.ss.android.lark.statistics.Statistics
import org.json.JSONObject

/** The names the mail module's pages report their views under, and the search monitor's events. */
object MailMonitorEvents {
    /** A search's results were made. */
    @JvmStatic
    fun reportResultGenerated(searchId: String) = Statistics.sendEvent("email_search_result_generated", JSONObject().put("search_id", searchId))

    /** A result was opened (position from 1). */
    @JvmStatic
    fun reportResultClick(searchId: String, position: Int) =
        Statistics.sendEvent("email_search_result_click", JSONObject().put("search_id", searchId).put("position", position))

    object KeyPath {
        const val THREAD_SWIPE_SETTING = "thread_swipe_setting"
    }

    object Page {
        const val thread_swipe_setting_detail = "thread_swipe_setting_detail"
    }

    object PageName {
        const val SYNC_RANGE_SETTING = "sync_range_setting"
    }

    object pageNames {
        const val ACCOUNT_ALIAS = "account_alias"
    }
}
