package com.ss.android.lark.chatsetting.impl.common_view.base

import android.content.Context
import android.view.ViewGroup
import android.widget.LinearLayout
import com.ss.android.lark.piece.layout.LinearPieceGroup
import com.ss.android.lark.piece.resource.PieceResources

/** A linear group with margins around its own view. */
class CustomizeLinearPieceGroup(orientation: Int) : LinearPieceGroup(orientation) {
    private var margins = IntArray(4)

    /** Margins in dp: start, top, end, bottom. */
    fun setupMargins(context: Context, start: Int, top: Int, end: Int, bottom: Int) {
        margins = intArrayOf(start, top, end, bottom).map { PieceResources.dp2px(it) }.toIntArray()
    }

    override fun onCreateView(context: Context): android.view.View = super.onCreateView(context).also {
        it.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            .apply { setMargins(margins[0], margins[1], margins[2], margins[3]) }
    }
}
