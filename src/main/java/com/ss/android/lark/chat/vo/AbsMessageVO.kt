package com.ss.android.lark.chat.vo

/** The message view data under the name the message menus use. */
typealias AbsMessageVO<C> = com.ss.android.lark.chat.model.MessageVO<C>
