package com.ss.android.lark.chatwindow

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import com.bytedance.lark.pb.basic.v1.Command
import com.norriren.framework.callback.Entity.ErrorResult
import com.norriren.framework.callback.IGetDataCallback
import com.norriren.framework.callback.UIGetDataCallback
import com.ss.android.lark.base.fragment.BaseFragmentActivity
import com.ss.android.lark.kacrc.R
import com.ss.android.lark.log.Log
import com.ss.android.lark.pb.im.MGetMessagesRequest
import com.ss.android.lark.pb.im.MessageEntity
import com.ss.android.lark.pb.im.MessagesResponse
import com.ss.android.lark.sdk.SdkSender

/**
 * A chat's window: its messages as the client core keeps them, one row each. Opened to pick
 * messages (a request key in the extras), each row can be checked and "done" hands the checked ids
 * back through [setChatWindowResult].
 */
open class ChatWindowActivity : BaseFragmentActivity() {

    private val picked = ArrayList<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_chat_window)
        val chatId = intent?.getStringExtra(EXTRA_CHAT_ID).orEmpty()
        val picking = !intent?.getStringExtra(EXTRA_SELECT_MESSAGES_RANDOM_KEY).isNullOrEmpty()
        findViewById<View>(R.id.chat_window_select_done).apply {
            visibility = if (picking) View.VISIBLE else View.GONE
            setOnClickListener {
                setChatWindowResult(Activity.RESULT_OK, Intent().putStringArrayListExtra(KEY_SELECTED_MESSAGE_ID_LIST, ArrayList(picked)))
                finish()
            }
        }
        SdkSender.sendPassThroughRequest(Command.MGET_MESSAGES, MGetMessagesRequest.Builder().chat_id(chatId),
            UIGetDataCallback(object : IGetDataCallback<List<MessageEntity>> {
                override fun onSuccess(data: List<MessageEntity>) {
                    if (!isDestroyed) showMessages(data, picking)
                }

                override fun onError(err: ErrorResult) {
                    Log.e(TAG, "messages of $chatId not loaded: $err")
                }
            })) { bytes -> MessagesResponse.ADAPTER.decode(bytes).messages.filter { it.chat_id == chatId } }
    }

    private fun showMessages(messages: List<MessageEntity>, picking: Boolean) {
        val list = findViewById<LinearLayout>(R.id.chat_window_messages)
        messages.forEach { message ->
            val text = "${message.sender_name}: ${message.text}"
            list.addView(if (!picking) TextView(this).apply { this.text = text } else CheckBox(this).apply {
                this.text = text
                setOnCheckedChangeListener { _, checked -> if (checked) picked.add(message.id) else picked.remove(message.id) }
            })
        }
    }

    open fun setChatWindowResult(resultCode: Int, data: Intent?) {
        if (data == null) setResult(resultCode) else setResult(resultCode, data)
    }

    companion object {
        const val EXTRA_CHAT_ID = "chat_id"
        const val EXTRA_SELECT_MESSAGES_RANDOM_KEY = "extra_select_messages_random_key"
        const val KEY_SELECTED_MESSAGE_ID_LIST = "key_selected_message_id_list"
    }
}
