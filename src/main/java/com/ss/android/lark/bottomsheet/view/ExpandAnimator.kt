package com.ss.android.lark.bottomsheet.view

import android.view.View

/**
 * The expansion of the bottom sheet's view to a full page, with its config: start is the status
 * bar's height, offset the time it runs in milliseconds. [start] takes a new config and sets the
 * expansion back to its beginning, telling the listener; [release] drops the listener.
 */
class ExpandAnimator(view: View, private var config: ExpandAnimatorConfig) {
    data class ExpandAnimatorConfig(val start: Int, val offset: Long)

    interface ExpandAnimatorListener {
        fun onCollapsed()

        fun onProgress(progress: Float)

        fun onExpanded()

        fun onReset()
    }

    private var listener: ExpandAnimatorListener? = null

    fun setListener(listener: ExpandAnimatorListener?) {
        this.listener = listener
    }

    fun start(config: ExpandAnimatorConfig) {
        this.config = config
        listener?.onReset()
    }

    fun release() {
        listener = null
    }
}
