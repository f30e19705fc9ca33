/*
 * Passes each animator frame's value to a float callback; the cast throws unless the animator
 * yields Float values.
 */
package com.ss.android.lark.chat.chatwindow.chat.v2.plugin.widget.modify

import android.animation.ValueAnimator

internal class AlphaUpdateListener(private val update: (Float) -> Unit) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val alpha = animation.animatedValue as Float
        update(alpha)
    }
}
