package com.ss.android.lark.chat.chatwindow.chat.menu

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.ss.android.lark.chat.api.ChatApi
import com.ss.android.lark.chat.chatwindow.biz.component.messagelist.render.cell.ChatContext
import com.ss.android.lark.chat.entity.chat.Chat
import com.ss.android.lark.chat.entity.chatter.Chatter
import com.ss.android.lark.chat.entity.message.Message
import com.ss.android.lark.chat.export.entity.message.ExportMessageInfo
import com.ss.android.lark.chat.export.vo.MessageCardVO

/** The message a menu is open on, with its chat, chatters and host page. */
interface MenuContext {
    fun getChatContext(): ChatContext

    fun getChat(): Chat

    fun getActivity(): FragmentActivity

    fun getHostFragment(): Fragment

    fun getMessageVO(): MessageCardVO<*>

    fun getMessage(): Message?

    fun getExportMessageInfo(): ExportMessageInfo?

    fun getPeerChatter(): Chatter?

    fun getCurrentChatter(): Chatter?

    /** The flag the page opened the menu with. */
    fun getFlag(): Boolean

    fun <T : ChatApi> getChatApi(): T
}
