package com.ss.android.lark.setting.export.applink

import android.content.Context

/** Opens the settings page an app link names. */
interface AppLinkHandler {
    fun openAboutPage(context: Context?)
}
