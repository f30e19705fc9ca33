package com.norriren.component.universe_design.util

import android.content.Context
import android.content.res.Configuration

/** Whether the app is drawn in its dark theme. */
object UiModeUtils {
    @JvmStatic
    fun isNightMode(context: Context?): Boolean = context != null && isNightMode(context.resources.configuration)

    @JvmStatic
    fun isNightMode(configuration: Configuration): Boolean =
        configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES
}
