/*
 * Hands a ShrinkRightTextRunnable for the same tile binding to MailThreadUtils.runOnUiThread;
 * setRightActions queues one for each right tile it adds.
 */
package com.ss.android.lark.mail.impl.settings.subsetting.threadswipe

import com.ss.android.lark.mail.impl.databinding.SwipeActionItemBinding
import com.ss.android.lark.mail.impl.utils.MailThreadUtils

internal class PostShrinkRightTextRunnable (private val binding: SwipeActionItemBinding)
    : Runnable {
    override fun run() {
        MailThreadUtils.runOnUiThread(ShrinkRightTextRunnable(binding))
    }
}
