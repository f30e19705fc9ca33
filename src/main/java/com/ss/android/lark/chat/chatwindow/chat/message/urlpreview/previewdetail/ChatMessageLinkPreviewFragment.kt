package com.ss.android.lark.chat.chatwindow.chat.message.urlpreview.previewdetail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.ss.android.lark.base.fragment.BaseFragment
import com.ss.android.lark.chat.chatwindow.chat.message.cell.cache.MessageCellCache
import com.ss.android.lark.kacrc.R

/** The linked messages, one row each, as the page's view model loaded them. */
class ChatMessageLinkPreviewFragment : BaseFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_chat_preview_list, container, false)
        val list = view.findViewById<LinearLayout>(R.id.chat_preview_list)
        val viewModel = ViewModelProvider(requireActivity()).get(ChatPreviewViewModel::class.java)
        viewModel.messages.observe(viewLifecycleOwner, Observer { messages ->
            list.removeAllViews()
            for (message in messages) {
                val row = TextView(view.context)
                row.text = MessageCellCache.getOrPut(message.id) { "${message.sender_name}: ${message.text}" }
                list.addView(row)
            }
        })
        return view
    }
}
