package com.ss.android.lark.chat.quickreply

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.bytedance.lark.pb.basic.v1.Command
import com.norriren.component.universe_design.toast.UDToast
import com.norriren.framework.callback.Entity.ErrorResult
import com.norriren.framework.callback.IGetDataCallback
import com.norriren.framework.callback.UIGetDataCallback
import com.ss.android.lark.base.fragment.BaseFragment
import com.ss.android.lark.kacrc.R
import com.ss.android.lark.notification.export.transfer.NotificationClickEvent
import com.ss.android.lark.pb.im.QuickReplyRequest
import com.ss.android.lark.sdk.SdkSender

/**
 * Replies to a notified message without opening the chat: the message (KEY_DATA) is shown with a
 * reply box; a sent reply closes the page. The notification's click (KEY_CLICK_EVENT) is reported
 * when the page opens.
 */
class QuickReplyFragment : BaseFragment() {
    private var data: QuickReplyData? = null
    private var root: View? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.quick_reply_fragment, container, false)
        root = view
        view.findViewById<View>(R.id.quick_reply_send).setOnClickListener { send() }
        view.setOnClickListener { finish() }
        setInfo(arguments)
        return view
    }

    /** Shows the message the extras carry; a new notification's extras replace the old. */
    fun setInfo(extras: Bundle?) {
        val view = root ?: return
        data = extras?.getParcelable(KEY_DATA)
        extras?.getParcelable<NotificationClickEvent>(KEY_CLICK_EVENT)?.reportClickEvent()
        view.findViewById<TextView>(R.id.quick_reply_title).text = data?.title
        view.findViewById<TextView>(R.id.quick_reply_content).text = data?.let { "${it.senderName}: ${it.content}" }
    }

    private fun send() {
        val reply = data ?: return
        val text = root?.findViewById<EditText>(R.id.quick_reply_input)?.text?.toString()?.trim().orEmpty()
        if (text.isEmpty()) return
        SdkSender.sendPassThroughRequest(Command.SEND_QUICK_REPLY,
            QuickReplyRequest.Builder().chat_id(reply.chatID).reply_to_message_id(reply.messageID).content(text),
            UIGetDataCallback(object : IGetDataCallback<Boolean> {
                override fun onSuccess(data: Boolean) {
                    context?.let { UDToast.show(it, R.string.Lark_Legacy_QuickReplySent) }
                    finish()
                }

                override fun onError(err: ErrorResult) {
                    context?.let { UDToast.show(it, R.string.Lark_Legacy_ErrorMessage) }
                }
            })) { true }
    }

    companion object {
        const val KEY_DATA = "quick_reply_data"
        const val KEY_CLICK_EVENT = "notification_click_event"
    }
}
