/*
 * Interceptor keyed by message type; its key is the type's name followed by "_interceptor".
 */
package com.ss.android.lark.biz.im.extension.message_action

import com.ss.android.lark.chat.entity.message.Message

interface MessageTypeInterceptor : KeyedMessageActionInterceptor {
    val messageType: Message.Type

    override val key: String
        get() = "${messageType.name}_interceptor"
}
