package com.ss.android.lark.chat.vo

/** The chat message view data under the name the message menus use. */
typealias ChatMessageVO<C> = com.ss.android.lark.chat.model.ChatMessageVO<C>
