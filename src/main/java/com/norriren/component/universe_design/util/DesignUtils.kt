package com.norriren.component.universe_design.util

import android.content.Context

/** The design system's size helpers. */
object DesignUtils {
    /** dp to pixels on the context's screen. */
    @JvmStatic
    fun toPx(context: Context, dp: Float): Float = dp * context.resources.displayMetrics.density
}
