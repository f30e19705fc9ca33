package com.ss.android.lark.dto.chat

import com.ss.android.lark.chat.entity.chatter.Chatter

/** Whose profile to open, and from where (a chat, a page by name and a source type). */
class ProfileSource private constructor(
    val userId: String?,
    val chatterType: Chatter.ChatterType?,
    val chatId: String?,
    val source: String?,
    val sourceType: Int
) {
    class Builder {
        private var userId: String? = null
        private var chatterType: Chatter.ChatterType? = null
        private var chatId: String? = null
        private var source: String? = null
        private var sourceType = 0

        fun setUserId(userId: String?) = apply { this.userId = userId }

        fun chatterId(chatterId: String?) = setUserId(chatterId)

        fun chatterType(chatterType: Chatter.ChatterType?) = apply { this.chatterType = chatterType }

        fun chatId(chatId: String?) = apply { this.chatId = chatId }

        fun source(source: String?) = apply { this.source = source }

        fun sourceType(sourceType: Int) = apply { this.sourceType = sourceType }

        fun build() = ProfileSource(userId, chatterType, chatId, source, sourceType)
    }
}
