package com.ss.android.lark.chat.chatpreview.dto

import com.ss.android.lark.chat.entity.chat.Chat

/** Where a chat preview's load stands. */
sealed class ChatPreviewResult {
    object Idle : ChatPreviewResult()

    object Loading : ChatPreviewResult()

    /** limitTips: why only part of the chat shows, empty when all of it does. */
    class Success(val data: Data) : ChatPreviewResult()

    class Data(val chat: Chat, val limitTips: String)

    class Error(val error: Throwable) : ChatPreviewResult()
}
