package com.ss.android.lark.chat.chatwindow.chat.v2.config

import com.ss.android.lark.chat.api.ChatApi

/** Holds the chat pages' shared configuration. */
object ChatV2Holder {
    val config: Any by lazy { ChatV2Config(object : ChatApi {}) }
}
