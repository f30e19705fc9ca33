package com.ss.android.lark.chat.chatpreview

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.bytedance.lark.pb.basic.v1.Command
import com.norriren.framework.callback.Entity.ErrorResult
import com.norriren.framework.callback.IGetDataCallback
import com.norriren.framework.callback.UIGetDataCallback
import com.ss.android.lark.chat.api.chatpreview.BasicChatInfo
import com.ss.android.lark.chat.api.chatpreview.ChatId
import com.ss.android.lark.chat.chatpreview.dto.ChatPreviewResult
import com.ss.android.lark.chat.chatpreview.dto.EmptyResultError
import com.ss.android.lark.chat.chatpreview.dto.NoneChatError
import com.ss.android.lark.chat.entity.chat.Chat
import com.ss.android.lark.pb.im.MGetMessagesRequest
import com.ss.android.lark.pb.im.MessageEntity
import com.ss.android.lark.pb.im.MessagesResponse
import com.ss.android.lark.sdk.SdkSender

/**
 * A read-only chat preview: the chat's messages (E) as the client core keeps them, shown as items
 * (V). A chat that is not loaded or does not exist shows none; a chat without messages is empty.
 */
abstract class ChatPreviewViewModel<E, V>(private val basicChatInfo: BasicChatInfo) : ViewModel() {
    val chatInfo = MutableLiveData<BasicChatInfo>()
    val result = MutableLiveData<ChatPreviewResult>(ChatPreviewResult.Idle)
    val items = MutableLiveData<List<V>>()

    fun create() {
        chatInfo.value = basicChatInfo
    }

    fun loadData() {
        val id = basicChatInfo.chatId
        if (id !is ChatId.ID) {
            result.value = ChatPreviewResult.Error(NoneChatError())
            return
        }
        result.value = ChatPreviewResult.Loading
        SdkSender.sendPassThroughRequest(Command.MGET_MESSAGES, MGetMessagesRequest.Builder().chat_id(id.id),
            UIGetDataCallback(object : IGetDataCallback<List<E>> {
                override fun onSuccess(data: List<E>) {
                    if (data.isEmpty()) {
                        result.value = ChatPreviewResult.Error(EmptyResultError())
                        return
                    }
                    items.value = data.map { toItem(it) }
                    val chat = Chat().apply {
                        this.id = id.id
                        type = if (basicChatInfo.isP2P) Chat.Type.P2P else Chat.Type.GROUP
                        chatMode = if (basicChatInfo.isThread) Chat.ChatMode.THREAD else Chat.ChatMode.DEFAULT
                    }
                    result.value = ChatPreviewResult.Success(ChatPreviewResult.Data(chat, ""))
                }

                override fun onError(err: ErrorResult) {
                    result.value = ChatPreviewResult.Error(err)
                }
            })) { bytes -> MessagesResponse.ADAPTER.decode(bytes).messages.filter { it.chat_id == id.id }.map { toEntity(it) } }
    }

    protected abstract fun toEntity(message: MessageEntity): E

    protected abstract fun toItem(entity: E): V
}

/** A chat's messages, one row each: who sent it and what. */
class NormalPreviewViewModel(chatInfo: BasicChatInfo) : ChatPreviewViewModel<MessageEntity, CharSequence>(chatInfo) {
    override fun toEntity(message: MessageEntity) = message

    override fun toItem(entity: MessageEntity): CharSequence = "${entity.sender_name}: ${entity.text}"
}

/** A topic group's topics, one card each: the topic, then who started it. */
class ThreadPreviewViewModel(chatInfo: BasicChatInfo) : ChatPreviewViewModel<MessageEntity, CharSequence>(chatInfo) {
    override fun toEntity(message: MessageEntity) = message

    override fun toItem(entity: MessageEntity): CharSequence = "${entity.text}\n${entity.sender_name}"
}

class ChatPreviewViewModelFactory(private val chatInfo: BasicChatInfo) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        (if (modelClass == ThreadPreviewViewModel::class.java) ThreadPreviewViewModel(chatInfo) else NormalPreviewViewModel(chatInfo)) as T
}
