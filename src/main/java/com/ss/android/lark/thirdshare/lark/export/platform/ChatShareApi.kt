package com.ss.android.lark.thirdshare.lark.export.platform

import android.content.Context

/** The chat module's side of sharing: text sent to the chats the user picks. */
interface ChatShareApi {
    fun shareLarkChatText(context: Context, title: String?, content: String?, listType: Int)
}
