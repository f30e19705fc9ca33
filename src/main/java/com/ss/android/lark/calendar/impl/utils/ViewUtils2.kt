package com.ss.android.lark.calendar.impl.utils

import android.content.res.Resources
import android.view.View

/** View helpers of the calendar's pages. */
object ViewUtils2 {
    @JvmStatic
    fun setVisible(view: View, visible: Boolean) {
        view.visibility = if (visible) View.VISIBLE else View.GONE
    }
}

/** This many dp in pixels on the current screen. */
fun Int.dpToPx(): Int = (this * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
