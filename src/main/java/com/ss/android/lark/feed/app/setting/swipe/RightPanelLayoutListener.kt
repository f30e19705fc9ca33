/*
 * Sizes the right preview row on the first layout of the right scroll view, then makes it visible.
 * The row width becomes the scroll width minus 70dp, the width of one action item. Showing the row
 * is posted to the next animation frame, and the listener removes itself so all of this runs only
 * once.
 */
package com.ss.android.lark.feed.app.setting.swipe

import android.view.View
import androidx.core.view.ViewCompat
import com.ss.android.lark.feed.databinding.FeedSwipeSettingBinding
import com.ss.android.lark.utils.UIHelper

internal class RightPanelLayoutListener(private val binding: FeedSwipeSettingBinding) :
    View.OnLayoutChangeListener {
    override fun onLayoutChange(
        v: View?,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        val layoutParams = binding.rightPreview.root.layoutParams
        if (layoutParams != null) {
            // For example, if 70dp comes to 140px, a 360px-wide scroll view gives a 220px-wide
            // row.
            layoutParams.width = binding.rightSwipeScroll.width - UIHelper.dp2px(70f)
            binding.rightPreview.root.apply {
                this.layoutParams = layoutParams
            }
        }
        ViewCompat.postOnAnimation(binding.rightSwipeScroll, RightPanelShowRunnable(binding))
        binding.rightSwipeScroll.removeOnLayoutChangeListener(this)
    }
}
