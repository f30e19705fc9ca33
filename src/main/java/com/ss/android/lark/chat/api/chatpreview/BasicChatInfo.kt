package com.ss.android.lark.chat.api.chatpreview

import com.ss.android.lark.chat.entity.chatter.Chatter
import java.io.Serializable

/** Which chat a preview shows, as the opener knows it. */
sealed class ChatId : Serializable {
    class ID(val id: String) : ChatId()

    /** The chat exists but is not loaded on this device. */
    object UnloadChat : ChatId()

    /** There is no chat yet (a P2P chat never opened). */
    object NoneChat : ChatId()
}

/** What a chat preview needs to open: the chat, its title and avatar, and the other side of a P2P chat. */
class BasicChatInfo(
    val chatId: ChatId,
    val title: String,
    val avatarKey: String?,
    val isThread: Boolean,
    val isP2P: Boolean,
    val p2pChatterId: String? = null,
    val chatterType: Chatter.ChatterType? = null
) : Serializable
