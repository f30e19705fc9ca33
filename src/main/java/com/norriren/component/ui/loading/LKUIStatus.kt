package com.norriren.component.ui.loading

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar

/** A loading indicator laid over a container's content until it is hidden. */
class LKUIStatus private constructor(private val container: ViewGroup) {
    private var view: View? = null

    fun show() {
        if (view != null) return
        val frame = FrameLayout(container.context)
        frame.isClickable = true
        frame.addView(ProgressBar(container.context), FrameLayout.LayoutParams(-2, -2, Gravity.CENTER))
        container.addView(frame, ViewGroup.LayoutParams(-1, -1))
        view = frame
    }

    fun hide() {
        view?.let { container.removeView(it) }
        view = null
    }

    class StatusBuilder(private val container: ViewGroup) {
        fun build() = LKUIStatus(container)
    }
}
