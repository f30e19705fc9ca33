package com.ss.android.lark.chatsetting.impl.common_view.item

import android.app.Activity
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.TextView
import com.ss.android.lark.biz.im.api.chat.setting.SettingBasePiece
import com.ss.android.lark.chat.entity.chat.Chat
import com.ss.android.lark.kacrc.R
import com.ss.android.lark.piece.resource.PieceResources

/** A settings item that opens another page for the page's chat; without a chat a tap does nothing. */
class SettingEntryPiece(private val titleRes: Int, private val open: (Activity, Chat) -> Unit) : SettingBasePiece<TextView>() {
    init {
        setClickListener {
            val chat = dataStore?.getByClass(Chat::class.java)
            val activity = host?.activity
            if (chat != null && activity != null) open(activity, chat)
        }
    }

    override fun createItemView(context: Context) = TextView(context).apply {
        setText(titleRes)
        setTextColor(PieceResources.getColor(R.color.text_title, context))
        val padding = PieceResources.dp2px(16)
        setPadding(padding, padding, padding, padding)
    }

    override fun applyPosition(view: View, position: Position) {
        val radius = PieceResources.dp2px(10).toFloat()
        val top = if (position == Position.SINGLE || position == Position.FIRST) radius else 0f
        val bottom = if (position == Position.SINGLE || position == Position.LAST) radius else 0f
        view.background = GradientDrawable().apply {
            setColor(PieceResources.getColor(R.color.bg_body, view.context))
            cornerRadii = floatArrayOf(top, top, top, top, bottom, bottom, bottom, bottom)
        }
    }
}
