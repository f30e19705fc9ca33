package com.ss.android.lark.replyinthread.pages

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import javax.inject.Inject

/** The reply-in-thread page: the message the thread replies to, once its ThreadPage is bound. */
class ReplyInThreadFragment @Inject constructor() : Fragment() {
    private var threadPage: ThreadPage? = null

    fun bindThreadPage(threadPage: ThreadPage) {
        this.threadPage = threadPage
        (view as? TextView)?.text = textOf(threadPage)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TextView(inflater.context).apply { text = threadPage?.let { textOf(it) } }

    private fun textOf(page: ThreadPage): String = "${page.rootMessage.sender_name}: ${page.rootMessage.text}"
}
