package com.ss.android.lark.chat.chatwindow.chat.v2.plugin.widget.view

import com.ss.android.lark.chat.chatwindow.chat.v2.plugin.widget.view.entity.WidgetVO
import com.ss.android.lark.chat.entity.chat.Chat

/** What widget cards are bound in: their chat, and who hears their taps. */
class WidgetContext(val chat: Chat, val clickListener: WidgetClickListener?) {
    interface WidgetClickListener {
        /** clickType: what on the card was tapped (1: the card's action). */
        fun onWidgetClick(widget: WidgetVO?, clickType: Int)
    }
}
