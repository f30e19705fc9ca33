package com.ss.android.lark.base.embedded

import android.app.Activity
import android.graphics.Rect

/**
 * Tells whether an activity shows embedded in a split of the task window, and whether the split's
 * placeholder is turned off.
 */
object EmbeddedActivityChecker {
    /** Set when the placeholder beside the main window must not be shown. */
    @JvmStatic
    var placeholderDisabled = false

    @JvmStatic
    fun isPlaceholderDisabled(): Boolean = placeholderDisabled

    /** An embedded activity's window is narrower than the task's display area. */
    @JvmStatic
    fun isEmbedded(activity: Activity): Boolean {
        val window = Rect()
        activity.window.decorView.getWindowVisibleDisplayFrame(window)
        val display = activity.resources.displayMetrics
        return window.width() in 1 until display.widthPixels
    }
}
