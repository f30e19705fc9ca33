package com.norriren.component.ui.util

import android.content.Context
import android.util.TypedValue

object TextColorHelper {
    @JvmStatic
    fun dpToPx(context: Context, dp: Float): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics)
}
