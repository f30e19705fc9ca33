package com.ss.android.lark.chat.model

import com.ss.android.lark.chat.entity.message.Message
import com.ss.android.lark.chat.export.vo.MessageCardVO
import com.ss.android.lark.chat.export.vo.MessageContent

/** A chat message as a list row shows it: the message and its content's view data. */
open class ChatMessageVO<C : MessageContent<*>>(private val message: Message, content: C) : MessageVO<C>(message.id, content), MessageCardVO<C> {
    fun getMessageId(): String = id

    override fun getMessage(): Message = message
}
