package com.ss.android.lark.replyinthread.view.cell

import com.ss.android.lark.chat.export.entity.message.Content
import com.ss.android.lark.chat.export.vo.MessageContent

/** What a reply-in-thread message row shows of its message: who sent it and its text. */
class ReplyMessageContent(val senderName: String, val text: String) : MessageContent<Content>
