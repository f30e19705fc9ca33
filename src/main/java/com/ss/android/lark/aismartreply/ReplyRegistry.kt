package com.ss.android.lark.aismartreply

import java.util.concurrent.ConcurrentHashMap

/** The listener of each chat that waits for the reply chosen on the detail page. */
object ReplyRegistry {
    fun interface ReplyListener {
        /** The reply text the user sends, and whether it is to be collected as well. */
        fun onReply(replyMessageId: Long, text: String, collect: Boolean)
    }

    private val listeners = ConcurrentHashMap<String, ReplyListener>()

    fun register(chatId: String, listener: ReplyListener) {
        listeners[chatId] = listener
    }

    /** The chat's listener, removed: a reply is handed on once. */
    fun take(chatId: String): ReplyListener? = listeners.remove(chatId)
}
