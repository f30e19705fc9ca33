package com.ss.android.lark.chat.core.model

/** Turns a thread list's entity into its view data at a list position. */
interface ThreadMessageConverter<T, R> {
    fun convert(threadEntity: T?, position: Int): R?
}
