/*
 * Parks the left preview scroll view at a given scrollX; setLeftActions passes the total tile
 * width.
 */
package com.ss.android.lark.mail.impl.settings.subsetting.threadswipe

internal class ResetLeftScrollRunnable(private val activity: ThreadSwipeSettingActivity,
                                       private val scrollX: Int): Runnable {
    override fun run() {
        activity.viewBinding.leftScrollView.scrollX = scrollX
    }
}
