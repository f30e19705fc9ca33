package com.ss.android.lark.chatsetting.impl.transassistant

import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.viewModelScope
import com.bytedance.lark.pb.im.v1.UpdateChatRequest
import com.ss.android.lark.chat.entity.chat.Chat
import com.ss.android.lark.chatsetting.dependency.ChatWindowNavigator
import com.ss.android.lark.chatsetting.impl.common_view.page.ChatSettingViewModel

/** One chat's translation: auto-translate of received messages, saved to the chat, and typing translate. */
class TranslateAssistantViewModel(
    chat: Chat,
    private val chatViewModel: ChatSettingViewModel,
    chatDependency: ChatWindowNavigator
) : TransAssistantViewModel(chatDependency) {
    private val source = chatDependency.getTypingTranslateDependency().getSource()

    val autoTranslateEnabled: LiveData<Boolean> = Transformations.map(chatViewModel.getChatLiveData()) { it.isAutoTranslate }

    init {
        if (chatViewModel.getChatLiveData().value == null) chatViewModel.setChat(chat)
        updateSettingInner(source.currentTranslateSetting())
        source.observeUpdate(viewModelScope, ::updateSettingInner)
    }

    fun setAutoTranslate(open: Boolean) {
        chatViewModel.updateChat(UpdateChatRequest.Builder().is_auto_translate(open)) { isAutoTranslate = open }
    }

    override suspend fun updateTypingTranslateSetting(isOpen: Boolean, withOrigin: Boolean, languageKey: String) =
        source.updateTypingTranslateSetting(isOpen, withOrigin, languageKey)
}
