package com.ss.android.lark.chat.chatpreview.dto

/** Where a chat preview's load stands. */
sealed class ChatPreviewResult {
    object Idle : ChatPreviewResult()

    object Loading : ChatPreviewResult()

    object Success : ChatPreviewResult()

    class Error(val error: Throwable) : ChatPreviewResult()
}
