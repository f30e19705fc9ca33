package com.ss.android.lark.chatsetting.impl.common_view.page

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.bytedance.lark.pb.im.v1.UpdateChatRequest
import com.ss.android.lark.chat.entity.chat.Chat
import com.ss.android.lark.chatsetting.repository.ChatSettingRepository
import com.ss.android.lark.log.Log
import com.norriren.rucket.job.result.JobResult
import java.util.concurrent.Executors

/** The chat a settings page shows, and its request to close. */
class ChatSettingViewModel : ViewModel() {
    private val chatLiveData = MutableLiveData<Chat>()
    private val closePageLiveData = MutableLiveData<Boolean>()

    fun getChatLiveData(): LiveData<Chat> = chatLiveData

    fun getClosePageLiveData(): LiveData<Boolean> = closePageLiveData

    /** Takes the chat from the page's arguments; without one the page is asked to close. */
    fun onCreate(arguments: Bundle) {
        val chat = arguments.getSerializable(KEY_CHAT) as? Chat
        if (chat == null) closePageLiveData.value = true else setChat(chat)
    }

    fun setChat(chat: Chat) {
        chatLiveData.value = chat
    }

    /**
     * Saves the request for the shown chat off the main thread. On success the shown chat is
     * changed by apply; on failure it is shown again unchanged, so the views go back to it.
     */
    fun updateChat(request: UpdateChatRequest.Builder, apply: Chat.() -> Unit) {
        val chat = chatLiveData.value ?: return
        request.chat_id(chat.id)
        SAVER.execute {
            val result = ChatSettingRepository.updateChat(request).execute()
            if (result is JobResult.JobResultError) Log.e("ChatSettingViewModel", "update failed: ${result.error.getDisplayMsg()}")
            chatLiveData.postValue(if (result.isSuccess) chat.apply(apply) else chat)
        }
    }

    companion object {
        const val KEY_CHAT = "extra_key_chat"
        private val SAVER = Executors.newSingleThreadExecutor { Thread(it, "chat-setting").apply { isDaemon = true } }
    }
}
