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
        frame.addView(ProgressBar(container.context), FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        container.addView(frame, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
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
