package com.ss.android.lark.chat.utils

import com.ss.android.lark.chat.entity.chat.Chat

object ChatRestrictUtils {
    /** Whether the chat's content is restricted, so that its preview may not be captured: a secret chat's. */
    @JvmStatic
    fun isRestricted(chat: Chat): Boolean = chat.isSecret
}
