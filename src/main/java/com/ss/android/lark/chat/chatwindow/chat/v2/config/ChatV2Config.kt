package com.ss.android.lark.chat.chatwindow.chat.v2.config

import com.ss.android.lark.chat.api.ChatApi

/** The chat pages' shared configuration: the chat API their cells and menus reach. */
class ChatV2Config(val chatApi: ChatApi)
