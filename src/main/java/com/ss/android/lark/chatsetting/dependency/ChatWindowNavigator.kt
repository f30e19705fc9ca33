package com.ss.android.lark.chatsetting.dependency

import android.content.Context
import androidx.lifecycle.ViewModelStore
import com.ss.android.lark.chat.entity.chat.Chat
import com.ss.android.lark.chat.typingtrans.TypingTranslateDependency
import com.ss.android.lark.chatsetting.impl.common_view.page.ChatSettingViewModel

/** What the chat settings pages need from the chat window: its chat state and the way back to it. */
interface ChatWindowNavigator {
    /** The chat's state kept in store, holding chat. */
    fun getChatViewModel(chat: Chat, store: ViewModelStore): ChatSettingViewModel

    fun getTypingTranslateDependency(): TypingTranslateDependency

    fun openChatWindow(context: Context, chatId: String, flags: Int)
}
