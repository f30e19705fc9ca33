package com.ss.android.lark.chat.chatwindow.chat.newstruct.common.entity

/** What a pin of a chat is: a pinned message, a pinned link, or the list's "add a pin" entry. */
enum class PinType {
    MESSAGE,
    URL,
    ADD
}
