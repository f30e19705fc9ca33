package com.ss.android.lark.biz.im.api.chat.setting

import android.content.Context
import android.view.View
import com.ss.android.lark.piece.core.Piece

/**
 * One item of a chat settings page, built as a view of type T. Its page is told through the
 * callback when the item shows or hides, so the page can restyle its list; the page's style for
 * the item (its place in its section) is kept until the view exists.
 */
abstract class SettingBasePiece<T : View> : Piece() {
    interface Callback {
        fun onPieceStateChanged(piece: SettingBasePiece<*>)
    }

    /** An item's place among the shown items of its section. */
    enum class Position { SINGLE, FIRST, MIDDLE, LAST }

    private var callback: Callback? = null
    private var clickListener: View.OnClickListener? = null
    private var position: Position = Position.SINGLE

    protected abstract fun createItemView(context: Context): T

    final override fun onCreateView(context: Context): View = createItemView(context).also {
        it.setOnClickListener(clickListener)
        applyPosition(it, position)
    }

    fun setCallback(callback: Callback?) {
        this.callback = callback
    }

    fun getClickListener(): View.OnClickListener? = clickListener

    protected fun setClickListener(listener: View.OnClickListener?) {
        clickListener = listener
        view?.setOnClickListener(listener)
    }

    override fun setVisibility(visibility: Int) {
        val changed = visibility != getVisibility()
        super.setVisibility(visibility)
        if (changed) callback?.onPieceStateChanged(this)
    }

    fun setPosition(position: Position) {
        this.position = position
        view?.let { applyPosition(it, position) }
    }

    /** Draws the item for its place, e.g. rounding the outer corners of a section's first and last items. */
    protected abstract fun applyPosition(view: View, position: Position)
}
