package com.ss.android.lark.aismartreply

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.ss.android.lark.kacrc.R
import javax.inject.Inject

/**
 * The whole reply the assistant suggested; sending it hands it to the chat's listener and returns
 * the reply's id to the caller.
 */
class AISmartReplyDetailFragment @Inject constructor() : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.ai_smart_reply_detail, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val args = requireArguments()
        val replyId = args.getLong("reply_message_id")
        val text = args.getString("ai_smart_reply_result").orEmpty()
        val collect = view.findViewById<CheckBox>(R.id.ai_smart_reply_collect)
        view.findViewById<TextView>(R.id.ai_smart_reply_text).text = text
        collect.visibility = if (args.getBoolean("allow_show_collect_checkbox")) View.VISIBLE else View.GONE
        view.findViewById<View>(R.id.ai_smart_reply_send).setOnClickListener {
            ReplyRegistry.take(args.getString("current_chat_id").orEmpty())?.onReply(replyId, text, collect.isChecked)
            requireActivity().setResult(Activity.RESULT_OK, Intent().putExtra("reply_message_id", replyId))
            requireActivity().finish()
        }
    }
}
