package com.ss.android.lark.chat.chatwindow.chat.v2.component

import android.view.View

/** What a chat window gives its plugins: the view they put their content in. */
interface ChatComponentCallback {
    fun getContentContainer(): View?
}
