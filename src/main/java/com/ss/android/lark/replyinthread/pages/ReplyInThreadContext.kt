package com.ss.android.lark.replyinthread.pages

import com.ss.android.lark.biz.im.api.OpenApp
import com.ss.android.lark.chat.chatwindow.biz.component.messagelist.render.cell.ChatContext

/** The chat context of a reply-in-thread page: its chat, and the app its thread was opened in. */
interface ReplyInThreadContext : ChatContext {
    fun getThreadOpenApp(): OpenApp
}
