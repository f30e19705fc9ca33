package com.ss.android.lark.chat.api.service.utils

import com.ss.android.lark.chat.entity.chat.Chat
import com.ss.android.lark.passportc.api.UserSessions

object ChatServiceUtils {
    /** The signed-in user owns the group, so may manage it. */
    @JvmStatic
    fun canManageChat(chat: Chat): Boolean {
        val userId = UserSessions.getDefaultSession().userId
        return !chat.isP2PChat && userId.isNotEmpty() && userId == chat.ownerId
    }
}
