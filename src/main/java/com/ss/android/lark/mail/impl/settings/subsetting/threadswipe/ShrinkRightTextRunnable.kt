/*
 * Drops a right tile's title to 10 sp when its text wraps; lineCount reads 0 until the title has
 * been laid out.
 */
package com.ss.android.lark.mail.impl.settings.subsetting.threadswipe

import com.ss.android.lark.mail.impl.databinding.SwipeActionItemBinding

internal class ShrinkRightTextRunnable (private val binding: SwipeActionItemBinding)
    : Runnable {
    override fun run() {
        if (binding.title.lineCount > 1) {
            binding.title.setTextSize(10f)
        }
    }
}
