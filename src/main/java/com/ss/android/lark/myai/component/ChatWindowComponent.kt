package com.ss.android.lark.myai.component

import com.ss.android.lark.biz.im.api.widget.ComponentKey
import com.ss.android.lark.biz.im.api.widget.ComponentSource
import com.ss.android.lark.chat.chatwindow.chat.v2.component.ChatComponentCallback

/** The assistant's chat window as other components reach it: its content, and which window it is. */
class ChatWindowComponent(private val callback: ChatComponentCallback, override val source: ComponentSource) :
    ComponentKey, ChatComponentCallback by callback
