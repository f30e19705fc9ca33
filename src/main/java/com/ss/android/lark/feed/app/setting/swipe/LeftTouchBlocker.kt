/*
 * Consumes every touch, so the left preview scroll view cannot be scrolled by hand.
 */
package com.ss.android.lark.feed.app.setting.swipe

import android.view.MotionEvent
import android.view.View

internal object LeftTouchBlocker : View.OnTouchListener {
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        return true
    }
}
