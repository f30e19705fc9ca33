package com.ss.android.lark.chat.chatwindow.biz.component.messagelist.render.cell

import androidx.fragment.app.FragmentActivity
import com.ss.android.lark.chat.api.ChatApi
import com.ss.android.lark.chat.entity.chat.Chat

/** What a message list's cells and menus know of their page: its activity, its chat and the chat APIs. */
interface ChatContext {
    fun getHostActivity(): FragmentActivity

    fun getCurrentChat(): Chat

    /** Whether the page lets its messages be acted on (menus, reactions). */
    fun canOperateMessage(): Boolean

    fun <T : ChatApi> getApi(): T
}
