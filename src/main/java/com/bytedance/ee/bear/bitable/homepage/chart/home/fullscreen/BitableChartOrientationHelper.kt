package com.bytedance.ee.bear.bitable.homepage.chart.home.fullscreen

import android.app.Activity
import android.content.pm.ActivityInfo
import android.provider.Settings
import android.view.OrientationEventListener

/**
 * Follows the device's turning by its sensor and tells each new orientation, with whether the
 * system turns the screen by itself (auto-rotate on), in which case the page just follows.
 */
class BitableChartOrientationHelper(private val activity: Activity, private val callback: OrientationStateCallback) {
    interface OrientationStateCallback {
        fun onOrientationChange(orientation: Int, isRotateForced: Boolean)
    }

    private var last = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
    private val listener = object : OrientationEventListener(activity) {
        override fun onOrientationChanged(degrees: Int) {
            onDegrees(degrees)
        }
    }

    fun startListening() {
        if (listener.canDetectOrientation()) listener.enable()
    }

    fun stopListening() {
        listener.disable()
    }

    /** Degrees near 0, 90, 180, 270 map to portrait, reverse landscape, reverse portrait, landscape. */
    fun onDegrees(degrees: Int) {
        if (degrees == OrientationEventListener.ORIENTATION_UNKNOWN) return
        val orientation = when ((degrees + 45) / 90 % 4) {
            0 -> ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            1 -> ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
            2 -> ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT
            else -> ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        }
        if (orientation == last) return
        last = orientation
        val autoRotate = Settings.System.getInt(activity.contentResolver, Settings.System.ACCELEROMETER_ROTATION, 0) == 1
        callback.onOrientationChange(orientation, autoRotate)
    }
}
