package com.ss.android.lark.chat.chatwindow.biz.component.messagelist.render.cell

import com.ss.android.lark.chat.entity.message.Message
import com.ss.android.lark.chat.export.entity.message.Content
import com.ss.android.lark.chat.export.vo.MessageContent

/** Renders a message's content into what its cell shows. */
class MessageCellRenderer {
    /** A cell's content: the message's content as the cell shows it. */
    class Cell(val content: Content?) : MessageContent<Content>

    fun render(message: Message?): MessageContent<Content> = Cell(message?.content)
}
