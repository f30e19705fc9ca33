package com.ss.android.lark.chat.messagemenu.action.interceptor

import com.ss.android.lark.biz.im.extension.message_action.KeyedMessageActionInterceptor

/** The message menu's own interceptor: it claims no action, so every entry stays as the page offers it. */
class MessageMenuInterceptor : KeyedMessageActionInterceptor {
    override val key: String = "MessageMenuInterceptor"
}
