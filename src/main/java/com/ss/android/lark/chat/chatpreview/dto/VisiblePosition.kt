package com.ss.android.lark.chat.chatpreview.dto

/** Where a chat preview opens its message list. */
enum class VisiblePosition {
    START,
    END
}
