package com.ss.android.lark.mail.impl.utils.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Spaces a list's items apart, and (when asked) before the first and after the last. */
class SpacingItemDecoration(
    private val horizontalSpacing: Int,
    private val verticalSpacing: Int,
    private val includeStart: Boolean,
    private val includeEnd: Boolean
) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val last = (parent.adapter?.itemCount ?: 0) - 1
        outRect.left = horizontalSpacing
        outRect.right = horizontalSpacing
        outRect.top = if (position > 0 || includeStart) verticalSpacing else 0
        outRect.bottom = if (position == last && includeEnd) verticalSpacing else 0
    }
}
