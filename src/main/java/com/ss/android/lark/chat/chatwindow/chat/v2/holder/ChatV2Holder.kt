package com.ss.android.lark.chat.chatwindow.chat.v2.holder

import com.ss.android.lark.chat.chatwindow.biz.component.messagelist.render.cell.MessageCellRenderer

/** The chat window's shared holder; chat windows are handed its companion. */
class ChatV2Holder private constructor() {
    companion object {
        /** The cell renderer the chat pages share. */
        @JvmStatic
        val renderer: Any by lazy { MessageCellRenderer() }
    }
}
