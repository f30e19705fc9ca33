/*
 * Starts whatever leftAnimator holds when it runs, and does nothing if it is null.
 */
package com.ss.android.lark.mail.impl.settings.subsetting.threadswipe

internal class StartLeftAnimatorRunnable(private val activity: ThreadSwipeSettingActivity)
        :Runnable{
    override fun run() {
        activity.leftAnimator?.start()
    }
}
