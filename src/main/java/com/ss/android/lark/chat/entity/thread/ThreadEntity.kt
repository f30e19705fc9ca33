package com.ss.android.lark.chat.entity.thread

import com.ss.android.lark.chat.entity.chatter.Chatter
import com.ss.android.lark.chat.entity.message.Message
import java.io.Serializable

/** A topic: its id, its root message and who started it. */
class ThreadEntity(val id: String, val rootMessage: Message?, val chatter: Chatter) : Serializable
