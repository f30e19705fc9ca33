package com.ss.android.lark.chat.chatwindow.chat.newstruct.common.model.converter

import android.content.Context
import com.ss.android.lark.chat.chatwindow.chat.data.convert.textprocess.ContentContainer
import com.ss.android.lark.chat.entity.chat.Chat

/** Turns the chat's data into what its views show. */
object ViewDataConverter {
    /** What a conversion needs: the page, its chat, and the width the result is shown in. */
    class Params(val context: Context, val chat: Chat, val forwardCallback: ContentContainer.ForwardCallback)
}
