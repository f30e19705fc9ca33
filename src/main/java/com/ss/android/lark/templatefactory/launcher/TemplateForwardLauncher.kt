package com.ss.android.lark.templatefactory.launcher

import android.content.Context
import android.os.Bundle
import com.ss.android.lark.chat.entity.chat.Chat
import com.ss.android.lark.chat.forwardpreview.ForwardMessagePreviewActivity

/** The template forward flow for messages merged into one: opens the preview of the picked messages, with [extParams]. */
object TemplateForwardLauncher {
    @JvmStatic
    fun forward(
        context: Context, chat: Chat, messageIds: List<String>, isThread: Boolean, analyticsFrom: Int,
        action: String, location: String, title: String, extParams: Bundle?, extra: Bundle?
    ) {
        ForwardMessagePreviewActivity.start(context, messageIds, chat.id, extParams)
    }
}
