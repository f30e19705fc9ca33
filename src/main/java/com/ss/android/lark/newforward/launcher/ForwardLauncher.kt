package com.ss.android.lark.newforward.launcher

import android.content.Context
import com.ss.android.lark.chat.entity.chat.Chat
import com.ss.android.lark.chat.forwardpreview.ForwardMessagePreviewActivity

/** The new forward flow for messages sent one by one: opens the preview of the picked messages of [chat]. */
object ForwardLauncher {
    @JvmStatic
    fun forward(context: Context, chat: Chat, forwardType: Int, messageIds: List<String>, analyticsFrom: Int) {
        ForwardMessagePreviewActivity.start(context, messageIds, chat.id, null)
    }
}
