package com.ss.android.lark.chat.entity.message

import com.ss.android.lark.chat.entity.chat.Chat
import java.io.Serializable

/** A link to messages of a chat. */
class MessageLink {
    /** The chat the linked messages come from, as far as the link tells. */
    class ChatInfo(
        val chatId: String?,
        val chatName: String?,
        val groupType: Chat.Type?,
        val isP2PBot: Boolean
    ) : Serializable
}
