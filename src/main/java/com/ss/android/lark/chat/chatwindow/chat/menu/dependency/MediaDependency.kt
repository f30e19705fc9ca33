package com.ss.android.lark.chat.chatwindow.chat.menu.dependency

import com.ss.android.lark.chat.chatwindow.chat.message.listener.OnMediaClickListener

/** What the menu's media entries (images, audio) need from their page. */
interface MediaDependency {
    fun getOnMediaClickListener(): OnMediaClickListener?

    fun onChangePlayMode(messageId: String)

    fun onToggleAudioToTextClick(messageId: String, shown: Boolean)
}
