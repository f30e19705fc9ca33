/*
 * Parks the right preview scroll view at scrollX 0 when no onboarding plays.
 */
package com.ss.android.lark.mail.impl.settings.subsetting.threadswipe

internal class ResetRightScrollRunnable(private val activity: ThreadSwipeSettingActivity)
    : Runnable {
    override fun run() {
        activity.viewBinding.rightScrollView.scrollX = 0
    }
}
