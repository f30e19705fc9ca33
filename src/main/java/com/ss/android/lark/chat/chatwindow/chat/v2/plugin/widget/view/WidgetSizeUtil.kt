package com.ss.android.lark.chat.chatwindow.chat.v2.plugin.widget.view

import android.content.Context

object WidgetSizeUtil {
    private const val MARGIN_DP = 16

    /** A card's width: its container's (the screen's when unknown) less a margin each side. */
    @JvmStatic
    fun getWidgetWidth(context: Context, containerWidth: Int?): Int {
        val metrics = context.resources.displayMetrics
        val width = containerWidth ?: metrics.widthPixels
        return (width - 2 * MARGIN_DP * metrics.density).toInt().coerceAtLeast(0)
    }
}
