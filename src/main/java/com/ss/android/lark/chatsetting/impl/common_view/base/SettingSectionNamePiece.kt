package com.ss.android.lark.chatsetting.impl.common_view.base

import android.content.Context
import android.view.View
import android.widget.TextView
import com.ss.android.lark.kacrc.R
import com.ss.android.lark.piece.core.Piece
import com.ss.android.lark.piece.resource.PieceResources

/** The name over a section of settings items. */
class SettingSectionNamePiece(private val titleRes: Int) : Piece() {
    override fun onCreateView(context: Context): View = TextView(context).apply {
        setText(titleRes)
        setTextColor(PieceResources.getColor(R.color.text_caption, context))
        setPadding(0, PieceResources.dp2px(16), 0, PieceResources.dp2px(4))
    }
}
