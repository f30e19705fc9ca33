/*
 * Writes each animation frame's Int value into the left preview scroll view's scrollX during
 * onboarding; the cast expects an ofInt animator.
 */
package com.ss.android.lark.mail.impl.settings.subsetting.threadswipe

import android.animation.ValueAnimator

internal class LeftScrollUpdateListener(private val activity: ThreadSwipeSettingActivity)
    : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        activity.viewBinding.leftScrollView.scrollX = animation.animatedValue as Int
    }
}
