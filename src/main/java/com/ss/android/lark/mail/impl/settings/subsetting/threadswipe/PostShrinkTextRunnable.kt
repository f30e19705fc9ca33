/*
 * Hands a ShrinkTextRunnable for the same tile binding to MailThreadUtils.runOnUiThread;
 * setLeftActions queues one for each left tile it adds.
 */
package com.ss.android.lark.mail.impl.settings.subsetting.threadswipe

import com.ss.android.lark.mail.impl.databinding.SwipeActionItemBinding
import com.ss.android.lark.mail.impl.utils.MailThreadUtils

internal class PostShrinkTextRunnable (private val binding: SwipeActionItemBinding)
    : Runnable {
    override fun run() {
        MailThreadUtils.runOnUiThread(ShrinkTextRunnable(binding))
    }
}
