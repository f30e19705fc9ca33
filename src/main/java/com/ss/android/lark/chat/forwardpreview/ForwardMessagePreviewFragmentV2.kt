package com.ss.android.lark.chat.forwardpreview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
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
 * Shows the messages about to be forwarded (message_id_list of chat key_chat_id), in the order
 * they were picked, as the client core holds them; an empty text when it holds none of them.
 */
class ForwardMessagePreviewFragmentV2 : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.forward_message_preview_fragment, container, false)
        val ids = arguments?.getStringArrayList("message_id_list").orEmpty()
        SdkSender.sendPassThroughRequest(Command.MGET_MESSAGES,
            MGetMessagesRequest.Builder().chat_id(arguments?.getString("key_chat_id")).message_ids(ids),
            UIGetDataCallback(object : IGetDataCallback<List<MessageEntity>> {
                override fun onSuccess(data: List<MessageEntity>) {
                    show(view, ids.mapNotNull { id -> data.firstOrNull { it.id == id } })
                }

                override fun onError(err: ErrorResult) {
                    show(view, emptyList())
                }
            })) { MessagesResponse.ADAPTER.decode(it).messages }
        return view
    }

    private fun show(view: View, messages: List<MessageEntity>) {
        val list = view.findViewById<LinearLayout>(R.id.forward_preview_list)
        list.removeAllViews()
        for (message in messages) {
            val item = TextView(view.context)
            item.text = "${message.sender_name}: ${message.text}"
            list.addView(item)
        }
        view.findViewById<View>(R.id.forward_preview_empty).visibility =
            if (messages.isEmpty()) View.VISIBLE else View.GONE
    }
}
