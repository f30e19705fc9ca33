package com.norriren.component.universe_design.util

import android.content.Context

object UDDimenUtils {
    @JvmStatic
    fun getDimensionPixelSize(context: Context, res: Int): Int = context.resources.getDimensionPixelSize(res)

    @JvmStatic
    fun pxToSp(context: Context, px: Float): Float = px / context.resources.displayMetrics.scaledDensity
}
