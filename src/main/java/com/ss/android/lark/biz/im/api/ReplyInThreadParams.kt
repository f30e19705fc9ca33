package com.ss.android.lark.biz.im.api

import android.os.Bundle
import com.ss.android.lark.chat.entity.message.Message

/** What a reply-in-thread page is opened with; [toBundle] gives the page's extras. */
class ReplyInThreadParams private constructor(private val builder: Builder) {
    fun toBundle(): Bundle = Bundle().apply {
        putString(KEY_THREAD_ID, builder.threadId)
        putString(KEY_CHAT_ID, builder.chatId)
        putBoolean(KEY_FROM_MESSAGE, builder.fromMessage)
        putSerializable(KEY_POSITION_MESSAGE, builder.positionMessage)
        putSerializable(KEY_ROOT_MESSAGE, builder.rootMessage)
        putString(KEY_ROOT_MESSAGE_ID, builder.rootMessageId)
    }

    class Builder {
        internal var threadId: String = ""
        internal var chatId: String = ""
        internal var fromMessage = false
        internal var positionMessage: Message? = null
        internal var rootMessage: Message? = null
        internal var rootMessageId: String? = null

        fun setThreadId(threadId: String) = apply { this.threadId = threadId }

        fun setChatId(chatId: String) = apply { this.chatId = chatId }

        fun setFromMessage(fromMessage: Boolean) = apply { this.fromMessage = fromMessage }

        fun setPositionMessage(message: Message) = apply { positionMessage = message }

        fun setRootMessage(message: Message) = apply { rootMessage = message }

        fun setRootMessageId(messageId: String) = apply { rootMessageId = messageId }

        fun build() = ReplyInThreadParams(this)
    }

    companion object {
        const val KEY_THREAD_ID = "key_params_thread_id"
        const val KEY_CHAT_ID = "key_params_chat_id"
        const val KEY_FROM_MESSAGE = "key_params_from_message"
        const val KEY_POSITION_MESSAGE = "key_params_position_message"
        const val KEY_ROOT_MESSAGE = "key_params_root_message"
        const val KEY_ROOT_MESSAGE_ID = "key_params_root_message_id"
    }
}
