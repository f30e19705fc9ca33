package com.ss.android.lark.replyinthread.pages

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.lark.pb.basic.v1.Command
import com.norriren.component.universe_design.toast.UDToast
import com.norriren.framework.callback.Entity.ErrorResult
import com.norriren.framework.callback.IGetDataCallback
import com.norriren.framework.callback.UIGetDataCallback
import com.ss.android.lark.biz.im.api.message.provider.MessageContainerWidthProvider
import com.ss.android.lark.chat.base.view.vo.message.TranslatableVO
import com.ss.android.lark.chat.chatwindow.chat.message.listener.OnMediaClickListener
import com.ss.android.lark.chat.chatwindow.chat.v2.config.ChatV2Config
import com.ss.android.lark.chat.chatwindow.chat.v2.config.ChatV2Holder
import com.ss.android.lark.chat.entity.chatter.Chatter
import com.ss.android.lark.chat.entity.message.Message
import com.ss.android.lark.chat.entity.message.MessageInfo
import com.ss.android.lark.chat.export.entity.message.Content
import com.ss.android.lark.chat.export.vo.MessageContent
import com.ss.android.lark.chat.messagemenu.action.interceptor.MessageMenuInterceptor
import com.ss.android.lark.chat.model.AvatarVO
import com.ss.android.lark.chat.vo.AbsMessageVO
import com.ss.android.lark.chat.vo.ChatMessageVO
import com.ss.android.lark.desktopmode.app.DesktopCompatFragment
import com.ss.android.lark.im.sdk.service.ImServices
import com.ss.android.lark.kacrc.R
import com.ss.android.lark.passportc.convention.SessionHelper
import com.ss.android.lark.pb.im.MessageEntity
import com.ss.android.lark.pb.im.MessagesResponse
import com.ss.android.lark.replyinthread.actions.ReplyInThreadCellHandler
import com.ss.android.lark.replyinthread.actions.ReplyInThreadCellHandler.ReplyInThreadDependency
import com.ss.android.lark.replyinthread.view.ReplyInThreadAdapter
import com.ss.android.lark.replyinthread.view.cell.ReplyInThreadCellBinder
import com.ss.android.lark.replyinthread.view.cell.ReplyInThreadCellCallback
import com.ss.android.lark.replyinthreadpreview.ReplyInThreadPreviewViewModel
import com.ss.android.lark.sdk.SdkSender
import com.ss.android.lark.threadpreview.base.ThreadIdViewModelFactory
import com.ss.android.lark.threadpreview.base.data.DataResult
import com.ss.android.lark.widget.photopicker.entity.PhotoItem
import com.ss.android.lark.widget.recyclerview.hive.HiveHolder
import java.util.UUID
import javax.inject.Inject

/**
 * The reply-in-thread page, once its ThreadPage is bound: the thread's message and its replies
 * from the client core (loaded as the read-only preview loads them), with the message menu, and a
 * reply box. A sent reply joins the thread in the client core and the list is loaded again; the
 * menu's Reply puts the cursor in the box.
 */
class ReplyInThreadFragment @Inject constructor() : DesktopCompatFragment<ThreadPage>(), ReplyInThreadDependency,
    ReplyInThreadCellCallback {
    private var threadPage: ThreadPage? = null
    private val adapter = ReplyInThreadAdapter()
    private lateinit var viewModel: ReplyInThreadPreviewViewModel
    private var input: EditText? = null

    fun bindThreadPage(threadPage: ThreadPage) {
        this.threadPage = threadPage
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.reply_in_thread_page, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val page = threadPage ?: return
        val list = view.findViewById<RecyclerView>(R.id.reply_in_thread_rv)
        list.layoutManager = LinearLayoutManager(view.context)
        val presenter = ReplyInThreadPagePresenter(requireActivity(), ChatV2Holder.config as ChatV2Config, page.threadId, 0)
        presenter.setMessageContainerWidthProvider(object : MessageContainerWidthProvider {
            override fun provideContainerWidth(): Int? = list.width
        })
        ReplyInThreadCellBinder(presenter, ReplyInThreadCellHandler(presenter, list, this, MessageMenuInterceptor()), this, true).bind(adapter)
        list.adapter = adapter
        input = view.findViewById(R.id.reply_in_thread_input)
        view.findViewById<View>(R.id.reply_in_thread_send).setOnClickListener { send(page) }
        viewModel = ViewModelProvider(this, ThreadIdViewModelFactory(page.threadId)).get(ReplyInThreadPreviewViewModel::class.java)
        viewModel.normalThreadDetailPreviewData.observe(viewLifecycleOwner) {
            if (it is DataResult.Success) {
                viewModel.loadData()
                presenter.setChat(viewModel.chat)
                viewModel.attachDateLine(it.value.messages)
            }
        }
        viewModel.replyMessageList.observe(viewLifecycleOwner) { adapter.setData(it) }
        viewModel.loadPreviewData()
    }

    /** Adds the typed reply to the client core's messages, in this thread and its chat, as this user. */
    private fun send(page: ThreadPage) {
        val text = input?.text?.toString()?.trim().orEmpty()
        if (text.isEmpty()) return
        val me = SessionHelper.getUserSession(this).userId
        val reply = MessageEntity.Builder().id(UUID.randomUUID().toString()).chat_id(page.rootMessage.chat_id)
            .thread_id(page.threadId).sender_name(ImServices.chatterService().getChatters(listOf(me))[me]?.name ?: me).text(text)
            .create_time(System.currentTimeMillis()).build()
        SdkSender.sendPassThroughRequest(Command.UPDATE_MESSAGES, MessagesResponse.Builder().messages(listOf(reply)),
            UIGetDataCallback(object : IGetDataCallback<Boolean> {
                override fun onSuccess(data: Boolean) {
                    input?.setText("")
                    viewModel.loadPreviewData()
                }

                override fun onError(err: ErrorResult) {
                    context?.let { UDToast.show(it, R.string.Lark_Legacy_ErrorMessage) }
                }
            })) { true }
    }

    override fun onReplyMessage(messageId: String) {
        input?.requestFocus()
    }

    override fun getFragment(): DesktopCompatFragment<*> = this

    override fun getSelfChatter(): Chatter? = null

    override fun getP2pChatter(): Chatter? = null

    override fun getRootMsgRestrictedStatus(): Boolean = false

    override fun getMessageInfo(messageId: String): MessageInfo? = null

    override fun getOnMediaClickListener(): OnMediaClickListener? = null

    override fun onPerformReaction(item: ChatMessageVO<out MessageContent<out Content>>, reactionKey: String, fromType: Int) {}

    override fun onForwardMessage(message: Message) {}

    override fun onEditMessage(messageId: String, position: Int) {}

    override fun onEditClicked(selectPhotoItem: PhotoItem, isClickTranslated: Boolean) {}

    override fun onMultiSelect(adapterPosition: Int) {}

    override fun onChangePlayMode(messageId: String) {}

    override fun onToggleAudioToTextClick(messageId: String, shown: Boolean) {}

    override fun onAddSticker(messageId: String) {}

    override fun <T : TranslatableVO<*>> onTranslate(itemView: View, hiveHolder: HiveHolder, translatableMessageVO: AbsMessageVO<T>) {}

    override fun onSaveFavorite(messageId: String) {}

    override fun onMessageRead(messageId: String?) {}

    override fun onAvatarClick(chatterId: String?) {}

    override fun onAvatarLongClick(avatarVO: AvatarVO?): Boolean = false

    override fun onAtClick(view: View?, userId: String?, chatId: String?) {}

    override fun onUrlClicked(messageId: String, url: String) {}
}
