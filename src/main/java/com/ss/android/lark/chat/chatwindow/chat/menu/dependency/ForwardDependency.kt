package com.ss.android.lark.chat.chatwindow.chat.menu.dependency

import com.ss.android.lark.chat.entity.message.Message

/** What the menu's forward entry needs from its page. */
interface ForwardDependency {
    fun onForwardMessage(message: Message)
}
