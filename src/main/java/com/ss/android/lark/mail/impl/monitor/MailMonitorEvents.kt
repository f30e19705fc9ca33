package com.ss.android.lark.mail.impl.monitor

/** The names the mail module's pages report their views under. */
object MailMonitorEvents {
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
