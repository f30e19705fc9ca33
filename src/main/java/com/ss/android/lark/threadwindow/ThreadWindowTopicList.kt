package com.ss.android.lark.threadwindow

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.lark.pb.basic.v1.Command
import com.norriren.framework.callback.Entity.ErrorResult
import com.norriren.framework.callback.IGetDataCallback
import com.norriren.framework.callback.UIGetDataCallback
import com.ss.android.lark.biz.im.api.ReplyInThreadParams
import com.ss.android.lark.chat.base.view.vo.ThreadMessageVO
import com.ss.android.lark.chat.entity.chat.Chat
import com.ss.android.lark.chat.entity.message.Message
import com.ss.android.lark.chat.entity.message.MessageInfo
import com.ss.android.lark.chat.entity.sticker.Sticker
import com.ss.android.lark.chat.model.MessageVO
import com.ss.android.lark.chatbase.draft.model.MessageDraft
import com.ss.android.lark.dto.group.GroupRecallEntity
import com.ss.android.lark.log.Log
import com.ss.android.lark.pb.im.MGetMessagesRequest
import com.ss.android.lark.pb.im.MessageEntity
import com.ss.android.lark.pb.im.MessagesResponse
import com.ss.android.lark.replyinthread.ReplyInThreadNavigatorKt
import com.ss.android.lark.sdk.SdkSender
import com.ss.android.lark.threadwindow.view.message.ThreadMessageView
import com.ss.android.lark.widget.richtext.RichText

/**
 * The thread window's topic list: the topics of the window's topic group (its messages that reply
 * in no thread) as the client core keeps them, one row each, with what the window reads of them.
 * A row opens its topic's thread; read topics are remembered until the list is released.
 */
class ThreadWindowTopicList(private val window: ThreadWindowView, private val list: RecyclerView) :
    ThreadWindowView.ViewDelegate {
    private val topics = mutableListOf<MessageEntity>()
    private val readIds = mutableSetOf<String>()
    private var messageCount = 0
    private var loading = false
    private var selected = RecyclerView.NO_POSITION

    init {
        list.layoutManager = LinearLayoutManager(list.context)
        list.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                object : RecyclerView.ViewHolder(TextView(parent.context).apply { setPadding(24, 16, 24, 16) }) {}

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                val topic = topics[position]
                (holder.itemView as TextView).text = "${topic.text}\n${topic.sender_name}"
                holder.itemView.setOnClickListener {
                    window.dependency.replyToTopic(topic.id, false, false, holder.bindingAdapterPosition)
                }
            }

            override fun getItemCount() = topics.size
        }
    }

    private fun indexOf(id: String?) = topics.indexOfFirst { it.id == id }

    override fun reloadData() {
        val chatId = window.chat.id
        loading = true
        SdkSender.sendPassThroughRequest(Command.MGET_MESSAGES, MGetMessagesRequest.Builder().chat_id(chatId),
            UIGetDataCallback(object : IGetDataCallback<List<MessageEntity>> {
                override fun onSuccess(data: List<MessageEntity>) {
                    loading = false
                    messageCount = data.size
                    topics.clear()
                    topics.addAll(data.filter { it.thread_id.isNullOrEmpty() })
                    refreshData()
                }

                override fun onError(err: ErrorResult) {
                    loading = false
                    Log.e("ThreadWindowTopicList", "topics of $chatId not loaded: $err")
                }
            })) { bytes -> MessagesResponse.ADAPTER.decode(bytes).messages.filter { it.chat_id == chatId } }
    }

    override fun onRefresh() = reloadData()

    override fun loadItem(id: String?) = reloadData()

    override fun loadItemAt(id: String?, chat: Chat?, position: Int) = reloadData()

    override fun refreshData() {
        list.adapter?.notifyDataSetChanged()
    }

    override fun refreshItem(id: String?) = refreshItemAt(id, indexOf(id))

    override fun refreshItemAt(id: String?, position: Int) {
        if (checkItem(position)) list.adapter?.notifyItemChanged(position)
    }

    override fun removeItem(id: String?) = removeItemAt(id, indexOf(id))

    override fun removeTopic(id: String?) = removeItem(id)

    override fun removeItemAt(id: String?, position: Int) {
        if (!checkItem(position) || topics[position].id != id) return
        topics.removeAt(position)
        list.adapter?.notifyItemRemoved(position)
    }

    /** Moves a topic to another row, as when it gets a new reply. */
    override fun updateItemPosition(id: String?, position: Int, chat: Chat?, type: Int) {
        val from = indexOf(id)
        if (from < 0 || !checkItem(position)) return
        topics.add(position, topics.removeAt(from))
        list.adapter?.notifyItemMoved(from, position)
    }

    /** Opens the topic's thread, unless the window's chat takes no replies. */
    override fun replyToTopic(id: String?, chat: Chat?, showKeyboard: Boolean, flag: Boolean, position: Int) {
        if (id.isNullOrEmpty() || !window.canReply()) return
        readIds.add(id)
        ReplyInThreadNavigatorKt.openThreadWithBundle(list.context,
            ReplyInThreadParams.Builder().setThreadId(id).setChatId(window.chat.id).build())
    }

    override fun markThreadsRead(threadIds: List<String>?, type: Int) = onReadThreads(threadIds)

    override fun onReadThreads(threadIds: List<String>?) {
        threadIds?.let { readIds.addAll(it) }
    }

    /** Topics not yet read wait for the reader. */
    override fun hasPendingItems() = topics.any { it.id !in readIds }

    override fun releaseRes() {
        readIds.clear()
        list.adapter = null
    }

    override fun isItemVisible(position: Int): Boolean {
        val manager = list.layoutManager as LinearLayoutManager
        return position in manager.findFirstVisibleItemPosition()..manager.findLastVisibleItemPosition()
    }

    override fun scrollToPosition(position: Int) {
        if (checkItem(position)) list.scrollToPosition(position)
    }

    override fun getItemCount() = topics.size

    /** The group's messages, topics and replies. */
    override fun getItemTotal() = messageCount

    /** The core answers all topics at once. */
    override fun hasMoreItems() = false

    override fun isLoading() = loading

    override fun isTopicOpen() = window.canReply()

    override fun isTopicAvailable() = topics.isNotEmpty()

    override fun checkItem(position: Int) = position in topics.indices

    override fun findMessageInfo(id: String?, position: Int): MessageInfo? {
        val topic = topics.getOrNull(position)?.takeIf { it.id == id } ?: topics.getOrNull(indexOf(id)) ?: return null
        return MessageInfo(Message().apply {
            this.id = topic.id
            createTime = topic.create_time ?: 0L
        })
    }

    override fun selectPosition(position: Int) {
        if (!checkItem(position)) return
        selected = position
        scrollToPosition(position)
    }

    override fun selectItem(position: Int) = selectPosition(position)

    /** The selected topic's text. */
    override fun getSourceText(): String = topics.getOrNull(selected)?.text.orEmpty()

    // The window's message cells, drafts, stickers, recall and menus have no view in this list.
    override fun setItemEnabled(id: String?, value: String?, enabled: Boolean) {}
    override fun sendTextItem(id: String?, value: String?, extra: String?) {}
    override fun insertItemWithExtra(id: String?, value: String?, position: Int, extra: String?, type: Int) {}
    override fun insertRichItem(id: String?, value: String?, richText: RichText?, position: Int) {}
    override fun insertItem(id: String?, value: String?, position: Int) {}
    override fun handleItemAction(key: String?, value: String?) {}
    override fun bindMessageView(messageView: ThreadMessageView?, threadMessageVO: ThreadMessageVO<*>?) {}
    override fun subscribeTopic(view: View?, id: String?, subscribe: Boolean, position: Int) {}
    override fun handleItemChange(type: Int, id: String?) {}
    override fun handleItemChangeWithFlag(type: Int, id: String?, flag: Boolean) {}
    override fun addSticker(sticker: Sticker?, callback: IGetDataCallback<Boolean>?) {}
    override fun recallMessagesWithCallback(id: String?, list: List<GroupRecallEntity>?, callback: IGetDataCallback<List<GroupRecallEntity>>?) {}
    override fun recallMessages(id: String?, list: List<GroupRecallEntity>?) {}
    override fun loadDraft(draftId: String?, callback: IGetDataCallback<MessageDraft>?) {}
    override fun updateMessageItem(messageVO: MessageVO<*>?, position: Int) {}
    override fun showMenuFor(context: Context?, view: View?, id: String?) {}
    override fun updateFlag(flag: Int) {}
    override fun setItemFlag(position: Int, flag: Boolean) {}
}
