package com.ss.android.lark.chat.chatwindow.chat.v2.plugin.widget

import com.ss.android.lark.chat.entity.chat.Chat

object ChatWidgetUtils {
    /** Widgets are shown in group chats. */
    @JvmStatic
    fun isWidgetEnabled(chat: Chat?): Boolean = chat != null && chat.type == Chat.Type.GROUP
}
