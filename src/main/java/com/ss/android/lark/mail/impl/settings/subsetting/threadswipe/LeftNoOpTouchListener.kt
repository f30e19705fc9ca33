/*
 * Consumes every touch on the left preview scroll view, so only code scrolls it.
 */
package com.ss.android.lark.mail.impl.settings.subsetting.threadswipe

import android.view.MotionEvent
import android.view.View

internal object LeftNoOpTouchListener
    : View.OnTouchListener {
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        return true
    }
}
