package com.ss.android.lark.chat.base.view.vo.message

/** The view data of a message's content (C is the content it shows). */
interface MessageBaseVO<C>
