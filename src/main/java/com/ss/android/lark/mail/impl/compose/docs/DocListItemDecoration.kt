package com.ss.android.lark.mail.impl.compose.docs

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Spaces the docs apart. */
class DocListItemDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.bottom = ComposeDocAuthActivity.getColumnBottomSpace()
    }
}
