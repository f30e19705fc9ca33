/*
 * Consumes every touch on the right preview scroll view, so only code scrolls it.
 */
package com.ss.android.lark.mail.impl.settings.subsetting.threadswipe

import android.view.MotionEvent
import android.view.View

internal object NoOpTouchListener
    : View.OnTouchListener {
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        return true
    }
}
