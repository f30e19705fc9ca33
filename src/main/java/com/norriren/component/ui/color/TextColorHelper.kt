package com.norriren.component.ui.color

import android.content.Context
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils

object TextColorHelper {
    /** The colour resource with its alpha scaled by the fraction (0 transparent, 1 as it is). */
    @JvmStatic
    fun getColorWithAlpha(context: Context, colorRes: Int, alpha: Float): Int {
        val color = ContextCompat.getColor(context, colorRes)
        val scaled = (android.graphics.Color.alpha(color) * alpha.coerceIn(0f, 1f)).toInt()
        return ColorUtils.setAlphaComponent(color, scaled)
    }
}
