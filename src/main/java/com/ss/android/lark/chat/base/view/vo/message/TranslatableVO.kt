package com.ss.android.lark.chat.base.view.vo.message

/** Content view data that can be translated: the message content view data under the translate menu's name. */
typealias TranslatableVO<C> = MessageBaseVO<C>
