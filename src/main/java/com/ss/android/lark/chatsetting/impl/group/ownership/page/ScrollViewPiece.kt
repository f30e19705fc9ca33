package com.ss.android.lark.chatsetting.impl.group.ownership.page

import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ScrollView
import com.ss.android.lark.piece.core.PieceGroup

/** Scrolls its pieces (one, as a ScrollView holds) when they do not fit. */
class ScrollViewPiece : PieceGroup<ScrollViewPiece, FrameLayout.LayoutParams>() {
    override fun onCreateGroupView(context: Context): ViewGroup = ScrollView(context)

    override fun generateDefaultLayoutParams() =
        FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
}
