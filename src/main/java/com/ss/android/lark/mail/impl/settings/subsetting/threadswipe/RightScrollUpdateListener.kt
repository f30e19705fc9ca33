/*
 * Writes each frame's Int value into the right preview scroll view's scrollX; setRightActions
 * animates it from the total tile width down to 0.
 */
package com.ss.android.lark.mail.impl.settings.subsetting.threadswipe

import android.animation.ValueAnimator

internal class RightScrollUpdateListener(private val activity: ThreadSwipeSettingActivity)
    : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        activity.viewBinding.rightScrollView.scrollX = animation.animatedValue as Int
    }
}
