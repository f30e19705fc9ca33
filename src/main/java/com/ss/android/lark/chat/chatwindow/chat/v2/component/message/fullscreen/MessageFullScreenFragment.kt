package com.ss.android.lark.chat.chatwindow.chat.v2.component.message.fullscreen

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.bytedance.lark.pb.basic.v1.Command
import com.norriren.framework.callback.Entity.ErrorResult
import com.norriren.framework.callback.IGetDataCallback
import com.norriren.framework.callback.UIGetDataCallback
import com.ss.android.lark.base.fragment.BaseFragment
import com.ss.android.lark.kacrc.R
import com.ss.android.lark.pb.im.MGetMessagesRequest
import com.ss.android.lark.pb.im.MessageEntity
import com.ss.android.lark.pb.im.MessagesResponse
import com.ss.android.lark.sdk.SdkSender

/**
 * One message (KEY_MESSAGE_ID of chat KEY_CHAT_ID) over the whole screen, as the client core holds
 * it; a tap closes it. A new intent shows its message in place.
 */
class MessageFullScreenFragment : BaseFragment() {
    private var text: TextView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.message_full_screen_fragment, container, false)
        text = view.findViewById(R.id.message_full_screen_text)
        view.setOnClickListener { finish() }
        load(arguments)
        return view
    }

    fun handleNewIntent(intent: Intent) {
        load(intent.extras)
    }

    private fun load(args: Bundle?) {
        val id = args?.getString(KEY_MESSAGE_ID) ?: return
        SdkSender.sendPassThroughRequest(Command.MGET_MESSAGES,
            MGetMessagesRequest.Builder().chat_id(args.getString(KEY_CHAT_ID)).message_ids(listOf(id)),
            UIGetDataCallback(object : IGetDataCallback<MessageEntity?> {
                override fun onSuccess(data: MessageEntity?) {
                    text?.text = data?.text ?: getString(R.string.Lark_Legacy_ErrorMessage)
                }

                override fun onError(err: ErrorResult) {
                    text?.setText(R.string.Lark_Legacy_ErrorMessage)
                }
            })) { bytes -> MessagesResponse.ADAPTER.decode(bytes).messages.firstOrNull { it.id == id } }
    }

    companion object {
        const val KEY_MESSAGE_ID = "key_message_id"
        const val KEY_CHAT_ID = "key_chat_id"
    }
}
