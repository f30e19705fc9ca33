package com.ss.android.vc.meeting.module.base

import android.app.Activity
import android.graphics.Point
import android.view.Window
import androidx.core.view.WindowCompat

/** Window and screen heights of a meeting activity, and its immersed (edge-to-edge) state. */
object ImmersedWindowHelper {
    /** The height of the activity's window; the screen's height before the window is laid out. */
    @JvmStatic
    fun windowHeight(activity: Activity): Int {
        val h = activity.window.decorView.height
        return if (h > 0) h else screenHeight(activity)
    }

    @JvmStatic
    fun screenHeight(activity: Activity): Int {
        val size = Point()
        @Suppress("DEPRECATION")
        activity.windowManager.defaultDisplay.getRealSize(size)
        return size.y
    }

    @JvmStatic
    fun setImmersed(window: Window, immersed: Boolean) {
        WindowCompat.setDecorFitsSystemWindows(window, !immersed)
    }
}
