package com.ss.android.vc.meeting.module.base

import android.view.Window
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat

/** Shows or hides the system bars of a meeting window. */
class WindowInsetHelper {
    var barsHidden = false
        private set

    fun applyInsets(window: Window, hideBars: Boolean) {
        val controller = WindowCompat.getInsetsController(window, window.decorView) ?: return
        if (hideBars) {
            controller.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            controller.hide(WindowInsetsCompat.Type.systemBars())
        } else {
            controller.show(WindowInsetsCompat.Type.systemBars())
        }
        barsHidden = hideBars
    }
}
