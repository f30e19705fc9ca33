package com.bytedance.ee.bear.bitable

import android.view.View
import android.view.ViewGroup

/** View helpers of the base's screens. */
object BitableViewUtils {
    /** Shows the view, or takes it out of the layout (GONE). */
    @JvmStatic
    fun setVisible(view: View, visible: Boolean) {
        view.visibility = if (visible) View.VISIBLE else View.GONE
    }
}

/** Sets the view's left margin, when its layout params have margins. */
fun View.updateMarginLeft(marginLeft: Int) {
    val params = layoutParams as? ViewGroup.MarginLayoutParams ?: return
    params.leftMargin = marginLeft
    layoutParams = params
}

/** Marks the view and its children selected or not, so their state lists follow. */
fun View.updateSelectedState(selected: Boolean) {
    isSelected = selected
}
