/*
 * Animator listener that applies a final visibility and alpha when an animation ends, then runs
 * the optional end callback.
 */
package com.ss.android.lark.chat.chatwindow.chat.v2.plugin.widget.modify

import android.animation.Animator
import android.view.View

/**
默认执行onAnimationEnd，其余回调什么都不干
 */
class VisibilityEndListener(private val view: View,
                            private val hide: Boolean,
                            private val alpha: Float,
                            private val endCallback: (() -> Unit)?) : Animator.AnimatorListener {
    override fun onAnimationRepeat(animator: Animator) {
        // do nothing
    }

    /**
     * Android also calls onAnimationEnd after a cancel, so the final state and the callback still
     * apply to a cancelled animation.
     */
    override fun onAnimationEnd(animator: Animator) {
        view.visibility = if (hide) View.GONE else View.VISIBLE
        view.alpha = alpha
        endCallback?.invoke()
    }

    override fun onAnimationCancel(animator: Animator) {
        // do nothing
    }

    override fun onAnimationStart(animator: Animator) {
        // do nothing
    }
}
