package com.ss.android.lark.chat.utils

import com.ss.android.lark.chat.entity.chat.Chat

object ChatRestrictUtils {
    /**
     * Whether the chat's preview is the restricted (read-only) kind, which may be captured: every
     * chat's but a secret one's, whose preview stays secure.
     */
    @JvmStatic
    fun isRestricted(chat: Chat): Boolean = !chat.isSecret
}
