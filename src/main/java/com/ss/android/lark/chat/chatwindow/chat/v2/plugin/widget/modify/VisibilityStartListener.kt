/*
 * Animator listener that sets a view's visibility and alpha as an animation starts, so a view
 * being shown appears at the given starting alpha before frames run.
 */
package com.ss.android.lark.chat.chatwindow.chat.v2.plugin.widget.modify

import android.animation.Animator
import android.view.View

/**
默认执行onAnimationStart，其余回调什么都不干
 */
class VisibilityStartListener(
    private val view: View,
    private val visible: Boolean,
    private val alpha: Float
) : Animator.AnimatorListener {
    override fun onAnimationRepeat(animator: Animator) {
        // do nothing
    }

    override fun onAnimationEnd(animator: Animator) {
        // do nothing
    }

    override fun onAnimationCancel(animator: Animator) {
        // do nothing
    }

    override fun onAnimationStart(animator: Animator) {
        // False means GONE, not INVISIBLE.
        view.visibility = if (visible) View.VISIBLE else View.GONE
        view.alpha = alpha
    }
}
