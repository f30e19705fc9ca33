package com.ss.android.lark.calendar.impl.utils

import android.content.Context
import android.util.DisplayMetrics

/** The screen a calendar page shows on. */
object DisplayUtils {
    @JvmStatic
    fun getDisplayMetrics(context: Context?): DisplayMetrics? = context?.resources?.displayMetrics
}
