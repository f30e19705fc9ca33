package com.ss.android.lark.myai.export.model

import java.io.Serializable

/** The chat the assistant works in, as its pages receive it. */
data class ChatContext(val chatId: String, val chatModeId: Long) : Serializable
