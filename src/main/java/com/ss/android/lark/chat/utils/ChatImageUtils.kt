package com.ss.android.lark.chat.utils

import com.ss.android.lark.chat.entity.chat.Chat

class ChatImageUtils {
    companion object {
        /** Image actions (e.g. search by image, edit) are offered outside secret chats only. */
        fun isImageActionEnabled(chat: Chat?): Boolean = chat != null && !chat.isSecret
    }
}
