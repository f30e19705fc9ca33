package com.ss.android.lark.threadwindow

import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import com.ss.android.lark.base.fragment.BaseFragmentActivity
import com.ss.android.lark.chat.entity.chat.Chat
import com.ss.android.lark.kacrc.R
import com.ss.android.lark.keyboard.base.ReEditInfo
import com.ss.android.lark.widget.richtext.RichText

/**
 * A topic group's window (extra `chat_id`): title bar, announcement, the topic list and the reply input, over a
 * [ThreadWindowView]. A recalled message reopens in the input for re-editing.
 */
class ThreadWindowActivity : BaseFragmentActivity(), ThreadWindowView.ViewDependency {
    lateinit var threadWindowView: ThreadWindowView
        private set
    private lateinit var input: EditText
    private var reEditInfo: ReEditInfo? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_thread_window)
        val chat = Chat().apply {
            id = intent?.getStringExtra(EXTRA_CHAT_ID).orEmpty()
            chatMode = Chat.ChatMode.THREAD
        }
        findViewById<TextView>(R.id.thread_window_title_bar).text = chat.id
        input = findViewById(R.id.thread_window_input)
        threadWindowView = ThreadWindowView(this, chat, this).apply {
            initView(window.decorView)
            viewDelegate = ThreadWindowTopicList(this, findViewById(R.id.thread_window_topic_list))
            viewDelegate.reloadData()
        }
    }

    override fun onDestroy() {
        threadWindowView.getDependency().releaseRes()
        super.onDestroy()
    }

    override fun showReEditInput(chat: Chat, text: String, richText: RichText?, send: Boolean, reEditInfo: ReEditInfo?) {
        this.reEditInfo = reEditInfo
        input.setText(text)
        input.requestFocus()
    }

    /** The topic is left: its re-edit is dropped with the input. */
    override fun dismissTopic(id: String?) {
        reEditInfo = null
        input.setText("")
    }

    override fun getChatId(): String = threadWindowView.getDependency().chat.id

    companion object {
        const val EXTRA_CHAT_ID = "chat_id"
    }
}
