package com.ss.android.lark.replyinthreadpreview

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.bytedance.lark.pb.basic.v1.Command
import com.norriren.framework.callback.Entity.ErrorResult
import com.norriren.framework.callback.IGetDataCallback
import com.norriren.framework.callback.UIGetDataCallback
import com.ss.android.lark.chat.entity.chat.Chat
import com.ss.android.lark.chat.entity.chatter.Chatter
import com.ss.android.lark.chat.entity.message.Message
import com.ss.android.lark.chat.entity.message.MessageInfo
import com.ss.android.lark.chat.model.ChatMessageVO
import com.ss.android.lark.pb.im.MGetMessagesRequest
import com.ss.android.lark.pb.im.MessageEntity
import com.ss.android.lark.pb.im.MessagesResponse
import com.ss.android.lark.replyinthread.view.cell.DateLineVO
import com.ss.android.lark.replyinthread.view.cell.ReplyMessageContent
import com.ss.android.lark.sdk.SdkSender
import com.ss.android.lark.threadpreview.base.data.DataResult
import com.ss.android.lark.threadpreview.base.data.DeleteError
import com.ss.android.lark.threadpreview.base.data.EmptyError
import java.util.Calendar

/**
 * Loads a reply-in-thread topic from the client core's messages: its root (the message whose id is
 * the thread id) and its replies (the messages in that thread), oldest first. No thread id is an
 * EmptyError, a missing root a DeleteError (the topic was recalled).
 */
class ReplyInThreadPreviewViewModel(private val threadId: String) : ViewModel() {
    class ThreadPreviewData(val messages: List<MessageInfo>)

    /** The topic: the thread and who started it (unknown when the core names no sender id). */
    class ThreadTopic(val id: String, val ownerId: String?)

    val normalThreadDetailPreviewData = MutableLiveData<DataResult<ThreadPreviewData>>(DataResult.Idle)
    val replyMessageList = MutableLiveData<List<Any>>()
    val chatData = MutableLiveData<Chat>()
    val selfChatterData = MutableLiveData<Chatter>()
    val p2pChatterData = MutableLiveData<Chatter>()

    var replyCount = 0
        private set

    var threadTopic = ThreadTopic(threadId, null)
        private set

    val chat: Chat?
        get() = chatData.value

    private var entities: Map<String, MessageEntity> = emptyMap()
    private var chatId: String? = null

    fun loadPreviewData() {
        if (threadId.isEmpty()) {
            normalThreadDetailPreviewData.value = DataResult.Error(EmptyError())
            return
        }
        normalThreadDetailPreviewData.value = DataResult.Loading
        SdkSender.sendPassThroughRequest(Command.MGET_MESSAGES, MGetMessagesRequest.Builder(),
            UIGetDataCallback(object : IGetDataCallback<List<MessageEntity>> {
                override fun onSuccess(data: List<MessageEntity>) = onThreadLoaded(data)

                override fun onError(err: ErrorResult) {
                    normalThreadDetailPreviewData.value = DataResult.Error(RuntimeException(err.toString()))
                }
            })) { MessagesResponse.ADAPTER.decode(it).messages }
    }

    private fun onThreadLoaded(all: List<MessageEntity>) {
        val root = all.firstOrNull { it.id == threadId }
        if (root == null) {
            normalThreadDetailPreviewData.value = DataResult.Error(DeleteError())
            return
        }
        val replies = all.filter { it.thread_id == threadId && it.id != threadId }.sortedBy { it.create_time ?: 0L }
        val thread = listOf(root) + replies
        entities = thread.associateBy { it.id }
        chatId = root.chat_id
        replyCount = replies.size
        threadTopic = ThreadTopic(threadId, null)
        normalThreadDetailPreviewData.value = DataResult.Success(ThreadPreviewData(thread.map { MessageInfo(toMessage(it)) }))
    }

    private fun toMessage(entity: MessageEntity): Message = Message().apply {
        id = entity.id
        type = if (entity.image_key.isNullOrEmpty()) Message.Type.TEXT else Message.Type.IMAGE
        createTime = entity.create_time ?: 0L
    }

    /** Shows the thread's chat: the chat its root message was sent in. */
    fun loadData() {
        val id = chatId ?: return
        if (chatData.value?.id != id) {
            chatData.value = Chat().also {
                it.id = id
                it.type = Chat.Type.GROUP
            }
        }
    }

    /** Puts the messages in rows, with a date line above the first message of each day. */
    fun attachDateLine(messages: List<MessageInfo>) {
        val rows = mutableListOf<Any>()
        var lastDay: Long? = null
        for (info in messages) {
            val message = info.message
            val day = startOfDay(message.createTime)
            if (day != lastDay) {
                rows.add(DateLineVO(message.createTime))
                lastDay = day
            }
            val entity = entities[message.id]
            rows.add(ChatMessageVO(message, ReplyMessageContent(entity?.sender_name.orEmpty(), entity?.text.orEmpty())))
        }
        replyMessageList.value = rows
    }

    private fun startOfDay(time: Long): Long = Calendar.getInstance().run {
        timeInMillis = time
        set(Calendar.HOUR_OF_DAY, 0)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
        timeInMillis
    }
}
