package com.ss.android.lark.templatefactory.mergefactory

import android.content.Context
import android.os.Bundle
import com.ss.android.lark.chat.entity.chat.Chat
import com.ss.android.lark.chat.forwardpreview.ForwardMessagePreviewActivity

/** The template forward flow for messages sent one by one: opens the preview of the picked messages, with [extParams]. */
object MergeForwardTemplateFactory {
    @JvmStatic
    fun forward(
        context: Context, chat: Chat, messageIds: List<String>, isThread: Boolean, analyticsFrom: Int, title: String,
        action: String, location: String, target: String, extParams: Bundle?, extra: Bundle?
    ) {
        ForwardMessagePreviewActivity.start(context, messageIds, chat.id, extParams)
    }
}
