package com.ss.android.lark.chat.chatwindow.chat.v2.holder

/** The chat window's shared holder; chat windows are handed its companion. */
class ChatV2Holder private constructor() {
    companion object
}
