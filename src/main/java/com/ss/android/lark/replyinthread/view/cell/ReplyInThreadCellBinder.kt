package com.ss.android.lark.replyinthread.view.cell

import android.text.format.DateFormat
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.ss.android.lark.chat.export.entity.message.Content
import com.ss.android.lark.chat.export.vo.MessageContent
import com.ss.android.lark.chat.vo.ChatMessageVO
import com.ss.android.lark.kacrc.R
import com.ss.android.lark.replyinthread.actions.ReplyInThreadCellHandler
import com.ss.android.lark.replyinthread.pages.ReplyInThreadPagePresenter
import com.ss.android.lark.replyinthread.view.ReplyInThreadAdapter
import com.ss.android.lark.widget.recyclerview.hive.HiveCell
import com.ss.android.lark.widget.recyclerview.hive.HiveGroupCell
import com.ss.android.lark.widget.recyclerview.hive.HiveGroupHolder
import com.ss.android.lark.widget.recyclerview.hive.HiveHolder
import java.util.Date

/**
 * Gives a thread's adapter its cells: a message row (sender and text, as wide as the page lets
 * it) and a date line. A shown message counts as read; a tap goes to the cell handler, and a long
 * press opens the message menu when menus are enabled (a read-only preview keeps them off).
 */
class ReplyInThreadCellBinder(private val presenter: ReplyInThreadPagePresenter,
                              private val handler: ReplyInThreadCellHandler,
                              private val callback: ReplyInThreadCellCallback,
                              private val menuEnabled: Boolean) {
    fun bind(adapter: ReplyInThreadAdapter) {
        adapter.addCell(MessageCell())
        adapter.addCell(DateLineCell())
    }

    class MessageHolder(parent: ViewGroup) : HiveGroupHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.reply_in_thread_message_cell, parent, false)) {
        val sender: TextView = itemView.findViewById(R.id.reply_in_thread_message_sender)
        val text: TextView = itemView.findViewById(R.id.reply_in_thread_message_text)
    }

    private inner class MessageCell : HiveGroupCell<ChatMessageVO<out MessageContent<out Content>>, MessageHolder>() {
        override fun accepts(item: Any): Boolean = item is ChatMessageVO<*> && item.content is ReplyMessageContent

        override fun createHolder(parent: ViewGroup): MessageHolder = MessageHolder(parent)

        override fun bind(holder: MessageHolder, item: ChatMessageVO<out MessageContent<out Content>>) {
            val content = item.content as ReplyMessageContent
            holder.sender.text = content.senderName
            holder.text.text = content.text
            val width = presenter.getMessageContainerWidth()
            holder.text.maxWidth = if (width > 0) width else Int.MAX_VALUE
            holder.itemView.setOnClickListener { handler.onCellClicked(this, holder, item) }
            holder.itemView.setOnLongClickListener { menuEnabled && handler.handleCellMenu(this, holder, item) }
            callback.onMessageRead(item.getMessageId())
        }
    }

    private class DateLineCell : HiveCell<DateLineVO, HiveHolder>() {
        override fun accepts(item: Any): Boolean = item is DateLineVO

        override fun createHolder(parent: ViewGroup): HiveHolder = HiveHolder(TextView(parent.context).apply {
            gravity = Gravity.CENTER
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setPadding(0, 24, 0, 24)
        })

        override fun bind(holder: HiveHolder, item: DateLineVO) {
            (holder.itemView as TextView).text = DateFormat.getMediumDateFormat(holder.itemView.context).format(Date(item.time))
        }
    }
}
