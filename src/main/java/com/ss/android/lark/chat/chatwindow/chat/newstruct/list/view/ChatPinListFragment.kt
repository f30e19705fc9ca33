package com.ss.android.lark.chat.chatwindow.chat.newstruct.list.view

import android.content.Intent
import android.net.Uri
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
import com.ss.android.lark.chat.chatwindow.chat.newstruct.add.confirm.entity.PinPatchResponse
import com.ss.android.lark.chat.chatwindow.chat.newstruct.common.entity.PinType
import com.ss.android.lark.chat.chatwindow.chat.newstruct.common.entity.PinVO
import com.ss.android.lark.chat.chatwindow.chat.newstruct.list.ChatPinListLauncher
import com.ss.android.lark.chat.chatwindow.chat.newstruct.list.hitpoint.PinHitPointReporter
import com.ss.android.lark.kacrc.R
import com.ss.android.lark.pb.im.ChatPinsResponse
import com.ss.android.lark.sdk.SdkSender

/**
 * The pins of one chat (KEY_CHAT_ID) as the client core holds them, a pin just created
 * (KEY_CREATE_RESULT) first; a link pin opens its link. The shown pins are reported once loaded.
 */
class ChatPinListFragment : BaseFragment() {
    private val reporter = PinHitPointReporter()
    private var list: LinearLayout? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.chat_pin_list_fragment, container, false)
        list = view.findViewById(R.id.chat_pin_list)
        load(arguments)
        return view
    }

    fun handleNewIntent(intent: Intent?) {
        load(intent?.extras)
    }

    private fun load(args: Bundle?) {
        val chatId = args?.getString(ChatPinListLauncher.KEY_CHAT_ID) ?: return
        val created = args.getSerializable(ChatPinListLauncher.KEY_CREATE_RESULT) as? PinPatchResponse.AddPinResponse
        SdkSender.sendPassThroughRequest(Command.GET_CHAT_PINS, ChatPinsResponse.Builder().chat_id(chatId),
            UIGetDataCallback(object : IGetDataCallback<List<PinVO>> {
                override fun onSuccess(data: List<PinVO>) {
                    val first = created?.let {
                        PinVO(it.pinId, if (it.url.isEmpty()) PinType.MESSAGE else PinType.URL,
                            PinVO.Content(it.title, PinVO.UrlInfo(it.url, it.isDoc)))
                    }
                    show(listOfNotNull(first) + data.filter { it.id != first?.id })
                }

                override fun onError(err: ErrorResult) {
                    show(emptyList())
                }
            })) { bytes ->
            val response = ChatPinsResponse.ADAPTER.decode(bytes)
            if (response.chat_id == chatId) response.pins.map { PinVO.from(it) } else emptyList()
        }
    }

    private fun show(pins: List<PinVO>) {
        val list = list ?: return
        list.removeAllViews()
        reporter.clear()
        for (pin in pins) {
            val item = TextView(list.context)
            item.text = pin.content.title
            item.setPadding(0, 24, 0, 24)
            if (pin.type == PinType.URL) {
                item.setOnClickListener { startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(pin.content.urlInfo.url))) }
            }
            list.addView(item)
            reporter.add(pin)
        }
        reporter.report()
    }
}
