package com.ss.android.lark.team.util

import android.app.Activity
import android.view.inputmethod.InputMethodManager

/** Helpers of the team pages. */
object TeamActivityUtils {
    /** A closing page takes its soft keyboard with it. */
    @JvmStatic
    fun onActivitySendBackWhenStop(activity: Activity) {
        val focus = activity.currentFocus ?: return
        (activity.getSystemService(Activity.INPUT_METHOD_SERVICE) as? InputMethodManager)?.hideSoftInputFromWindow(focus.windowToken, 0)
    }
}
