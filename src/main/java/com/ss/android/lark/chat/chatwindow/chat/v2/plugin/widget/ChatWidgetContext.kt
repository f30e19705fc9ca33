package com.ss.android.lark.chat.chatwindow.chat.v2.plugin.widget

import android.content.Context
import com.ss.android.lark.chat.chatwindow.chat.data.convert.textprocess.ContentContainer
import com.ss.android.lark.chat.entity.chat.Chat

/** What the widget parsers work in: the page, its chat, and the width of the cards' container. */
class ChatWidgetContext(
    val context: Context,
    val chat: Chat,
    val forwardCallback: ContentContainer.ForwardCallback?
)
