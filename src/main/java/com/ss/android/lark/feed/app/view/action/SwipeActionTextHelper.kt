package com.ss.android.lark.feed.app.view.action

import android.util.TypedValue
import android.widget.TextView

/**
 * Fits an action's name into a swipe cell: the text starts at the mode's size and shrinks by one
 * sp until it fits the width, but not below 8 sp.
 */
class SwipeActionTextHelper(private val maxWidthPx: Int) {
    enum class Mode(val startSp: Float) {
        START_WIDTH_12(12f)
    }

    fun fitText(view: TextView, mode: Mode) {
        var size = mode.startSp
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, size)
        while (size > MIN_SP && view.paint.measureText(view.text.toString()) > maxWidthPx) {
            size -= 1f
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, size)
        }
    }

    private companion object {
        const val MIN_SP = 8f
    }
}
