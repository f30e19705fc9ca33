/*
 * Starts whatever rightAnimator holds when it runs, and does nothing if it is null.
 */
package com.ss.android.lark.mail.impl.settings.subsetting.threadswipe

internal class StartRightAnimatorRunnable(private val activity: ThreadSwipeSettingActivity)
        :Runnable{
    override fun run() {
        activity.rightAnimator?.start()
    }
}
