/*
 * Makes the right preview row visible; RightPanelLayoutListener posts it after resizing that row.
 */
package com.ss.android.lark.feed.app.setting.swipe

import android.view.View
import com.ss.android.lark.feed.databinding.FeedSwipeSettingBinding

internal class RightPanelShowRunnable(private val binding: FeedSwipeSettingBinding) : Runnable {
    override fun run() {
        binding.rightPreview.root.visibility = View.VISIBLE
    }
}
