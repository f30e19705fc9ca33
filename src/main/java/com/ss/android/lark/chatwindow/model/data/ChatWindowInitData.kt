package com.ss.android.lark.chatwindow.model.data

/** What a chat window opens with: its chat. */
class ChatWindowInitData(val chatId: String?) {
    fun isValid(): Boolean = !chatId.isNullOrEmpty()
}
