package com.ss.android.lark.chat.chatwindow.chat.message.urlpreview.previewdetail

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.bytedance.lark.pb.basic.v1.Command
import com.bytedance.lark.pb.im.v1.UpdateChatRequest
import com.norriren.framework.callback.Entity.ErrorResult
import com.norriren.framework.callback.IGetDataCallback
import com.norriren.framework.callback.UIGetDataCallback
import com.ss.android.lark.chat.chatpreview.dto.ChatPreviewResult
import com.ss.android.lark.chat.chatpreview.dto.EmptyResultError
import com.ss.android.lark.chat.chatpreview.dto.EnableOnTimeDelMsgStatusError
import com.ss.android.lark.chat.entity.chat.Chat
import com.ss.android.lark.pb.im.MGetMessagesRequest
import com.ss.android.lark.pb.im.MessageEntity
import com.ss.android.lark.pb.im.MessagesResponse
import com.ss.android.lark.sdk.SdkSender

/**
 * Loads the messages a message link points at (in the link's order) from the client core. A chat
 * whose self-destruct timer is on shows none; when none is found the result is an empty error.
 * The link's url is given out once the messages are there.
 */
class ChatPreviewViewModel(
    private val url: String,
    val token: String,
    private val msgIdList: List<String>,
    val previewId: String,
    private val chatId: String?
) : ViewModel() {
    val tokenLiveData = MutableLiveData<String>()
    val result = MutableLiveData<ChatPreviewResult>(ChatPreviewResult.Idle)
    val messages = MutableLiveData<List<MessageEntity>>()

    fun create() {
        result.value = ChatPreviewResult.Loading
        Thread {
        if (chatId != null && isOnTimeDelOn(chatId)) {
            result.postValue(ChatPreviewResult.Error(EnableOnTimeDelMsgStatusError()))
            return@Thread
        }
        SdkSender.sendPassThroughRequest(Command.MGET_MESSAGES,
            MGetMessagesRequest.Builder().chat_id(chatId).message_ids(msgIdList),
            UIGetDataCallback(object : IGetDataCallback<List<MessageEntity>> {
                override fun onSuccess(data: List<MessageEntity>) {
                    val found = msgIdList.mapNotNull { id -> data.firstOrNull { it.id == id } }
                    if (found.isEmpty()) {
                        result.value = ChatPreviewResult.Error(EmptyResultError())
                        return
                    }
                    messages.value = found
                    tokenLiveData.value = url
                    val chat = Chat().also { it.id = chatId ?: found.first().chat_id }
                    result.value = ChatPreviewResult.Success(ChatPreviewResult.Data(chat, ""))
                }

                override fun onError(err: ErrorResult) {
                    result.value = ChatPreviewResult.Error(err)
                }
            })) { MessagesResponse.ADAPTER.decode(it).messages }
        }.start()
    }

    private fun isOnTimeDelOn(chatId: String): Boolean {
        val chat = SdkSender.sendRequest(Command.GET_CHAT, UpdateChatRequest.Builder().chat_id(chatId)) {
            UpdateChatRequest.ADAPTER.decode(it)
        }.data?.takeIf { it.chat_id == chatId }
        return chat?.restricted_mode_setting?.on_time_del_msg_setting?.status == true
    }
}

class ChatPreviewViewModelFactory(
    private val url: String,
    private val token: String,
    private val msgIdList: List<String>,
    private val previewId: String,
    private val chatId: String?
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        ChatPreviewViewModel(url, token, msgIdList, previewId, chatId) as T
}
