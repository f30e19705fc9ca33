package com.ss.android.lark.team.common.piece

import android.content.Context
import android.view.View
import com.ss.android.lark.kacrc.R
import com.ss.android.lark.piece.core.Piece
import com.ss.android.lark.ui.CommonTitleBar
import com.ss.android.lark.ui.IActionTitlebar

/** A page's title bar: its title, a back control that closes the page, and the page's actions. */
open class TitleBarPiece(private val titleResId: Int, private val backType: BackType) : Piece() {
    enum class BackType { ICON_BACK, ICON_CLOSE, TEXT_CANCEL }

    open fun getActions(context: Context): List<IActionTitlebar.Action> = emptyList()

    override fun onCreateView(context: Context): View = CommonTitleBar(context).apply {
        setTitle(titleResId)
        when (backType) {
            BackType.TEXT_CANCEL -> setLeftTextOnly(R.string.Lark_Legacy_Cancel)
            BackType.ICON_CLOSE -> setLeftImageResource(R.drawable.ud_icon_close_outlined)
            BackType.ICON_BACK -> Unit
        }
        setLeftClickListener { host?.activity?.finish() }
        getActions(context).forEach { addAction(it) }
    }
}
