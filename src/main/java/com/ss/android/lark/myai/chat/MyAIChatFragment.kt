package com.ss.android.lark.myai.chat

import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.bytedance.lark.pb.basic.v1.Command
import com.norriren.framework.callback.Entity.ErrorResult
import com.norriren.framework.callback.IGetDataCallback
import com.norriren.framework.callback.UIGetDataCallback
import com.ss.android.lark.biz.im.api.component.handler.ComponentHandler
import com.ss.android.lark.biz.im.api.component.registrar.ComponentRegistrar
import com.ss.android.lark.biz.im.api.extension.chat_window.ChatWindowOpenViewModel
import com.ss.android.lark.biz.im.api.widget.ComponentSource
import com.ss.android.lark.chat.chatwindow.biz.plugin.core.IChatPlugin
import com.ss.android.lark.chat.chatwindow.biz.plugin.core.IChatPluginFactory
import com.ss.android.lark.chat.chatwindow.chat.v2.component.ChatComponentCallback
import com.ss.android.lark.chatwindow.model.data.ChatWindowInitData
import com.ss.android.lark.log.Log
import com.ss.android.lark.pb.im.MGetMessagesRequest
import com.ss.android.lark.pb.im.MessageEntity
import com.ss.android.lark.pb.im.MessagesResponse
import com.ss.android.lark.sdk.SdkSender

/** The assistant's chat window: its chat (the chat_id extra) and the assistant's messages in it. */
class MyAIChatFragment : MyAIBaseChatFragment() {

    /** Opens with the chat named by the arguments. */
    class MyAIChatViewModel : ViewModel(), ChatWindowOpenViewModel {
        private val data = MutableLiveData<ChatWindowInitData>()
        override val initData: LiveData<ChatWindowInitData> = data

        fun init(chatId: String?) {
            if (data.value == null) data.value = ChatWindowInitData(chatId)
        }
    }

    /** The chat's messages as the client core keeps them, one row each, in the window's content area. */
    class MessageListPlugin : IChatPlugin {
        private var callback: ChatComponentCallback? = null

        override fun onCreate(activity: FragmentActivity, callback: ChatComponentCallback, initData: ChatWindowInitData) {
            this.callback = callback
            val chatId = initData.chatId
            SdkSender.sendPassThroughRequest(Command.MGET_MESSAGES, MGetMessagesRequest.Builder().chat_id(chatId),
                UIGetDataCallback(object : IGetDataCallback<List<MessageEntity>> {
                    override fun onSuccess(data: List<MessageEntity>) {
                        val list = this@MessageListPlugin.callback?.getContentContainer() as? ViewGroup ?: return
                        data.forEach { list.addView(TextView(list.context).apply { text = "${it.sender_name}: ${it.text}" }) }
                    }

                    override fun onError(err: ErrorResult) {
                        Log.e("MyAIChat", "messages of $chatId not loaded: $err")
                    }
                })) { bytes -> MessagesResponse.ADAPTER.decode(bytes).messages.filter { it.chat_id == chatId } }
        }

        override fun onDestroy() {
            callback = null
        }
    }

    private val viewModel by lazy {
        ViewModelProvider(this).get(MyAIChatViewModel::class.java).also { it.init(arguments?.getString("chat_id")) }
    }

    override fun onCreateChatPluginFactory(initData: ChatWindowInitData): IChatPluginFactory = object : IChatPluginFactory {
        override fun createPlugins(): List<IChatPlugin> = listOf(MessageListPlugin())
    }

    override fun getViewModel(): ChatWindowOpenViewModel = viewModel

    override fun getComponentSource(): ComponentSource = ComponentSource.MY_AI

    override fun getComponentRegistrars(): List<ComponentRegistrar> = emptyList()

    override fun getComponentHandlers(): List<ComponentHandler> = emptyList()
}
