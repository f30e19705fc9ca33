/*
 * Builds the translate assistant view model for its activity: each create call reads the chat
 * through requireChat, fetches a chat view model scoped to the activity's store, and casts the
 * result to whatever type was requested.
 */
package com.ss.android.lark.chatsetting.impl.transassistant

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.bytedance.covode.number.Covode

class AssistantViewModelFactory(private val activity: TranslateAssistantActivity) :
    ViewModelProvider.Factory {

    companion object {
        init {
            Covode.recordClassIndex(92734)
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val chat = activity.requireChat()
        return TranslateAssistantViewModel(
            chat,
            activity.chatDependency.getChatViewModel(chat, activity.viewModelStore),
            activity.chatDependency
        ) as T
    }
}
