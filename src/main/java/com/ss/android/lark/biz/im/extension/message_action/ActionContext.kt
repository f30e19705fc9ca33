package com.ss.android.lark.biz.im.extension.message_action

import com.ss.android.lark.biz.im.extension.PageType

/**
 * What a message action is asked about: the page it is shown on.
 */
interface ActionContext {
    fun getPageType(): PageType

    /** The chat the message is in, when the page has one. */
    val chatId: String?
        get() = null
}
