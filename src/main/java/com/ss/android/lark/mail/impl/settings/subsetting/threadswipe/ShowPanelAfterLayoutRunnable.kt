/*
 * Reveals the right preview thread item once its first layout pass has sized it.
 */
package com.ss.android.lark.mail.impl.settings.subsetting.threadswipe

import android.view.View

internal class ShowPanelAfterLayoutRunnable (private val activity: ThreadSwipeSettingActivity)
    : Runnable {
    override fun run() {
        activity.viewBinding.rightThreadItem.root.visibility = View.VISIBLE
    }

}
