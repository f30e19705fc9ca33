package com.ss.android.lark.album

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.CheckBox
import android.widget.GridLayout
import com.bytedance.lark.pb.basic.v1.Command
import com.norriren.framework.callback.Entity.ErrorResult
import com.norriren.framework.callback.IGetDataCallback
import com.norriren.framework.callback.UIGetDataCallback
import com.ss.android.lark.chat.entity.chat.Chat
import com.ss.android.lark.kacrc.R
import com.ss.android.lark.log.Log
import com.ss.android.lark.pb.im.MGetMessagesRequest
import com.ss.android.lark.pb.im.MessageEntity
import com.ss.android.lark.pb.im.MessagesResponse
import com.ss.android.lark.sdk.SdkSender
import java.util.ArrayList

/**
 * The chat album: the chat's photo and video messages as the client core keeps them, one cell
 * each. Where forwarding is allowed, cells can be picked and forwarded one by one or merged into
 * one through the host's [AlbumHost.ForwardCallback]. The core keeps no image files, so there is
 * nothing to download.
 */
class AlbumPresenter(
    private val view: View,
    private val forwardCallback: AlbumHost.ForwardCallback,
    private val chatId: String,
    private val isThread: Boolean,
    private val canForward: Boolean,
    private val canDownload: Boolean
) {
    private val picked = ArrayList<String>()

    fun create() {
        ChatAlbumTracker.sendViewEvent()
        view.findViewById<View>(R.id.album_forward_bar).visibility = if (canForward) View.VISIBLE else View.GONE
        view.findViewById<View>(R.id.album_forward).setOnClickListener { forward(false) }
        view.findViewById<View>(R.id.album_forward_merged).setOnClickListener { forward(true) }
        updateForwardButtons()
        SdkSender.sendPassThroughRequest(Command.MGET_MESSAGES, MGetMessagesRequest.Builder().chat_id(chatId),
            UIGetDataCallback(object : IGetDataCallback<List<MessageEntity>> {
                override fun onSuccess(data: List<MessageEntity>) {
                    show(data)
                }

                override fun onError(err: ErrorResult) {
                    Log.e("AlbumPresenter", "album of $chatId not loaded: $err")
                    show(emptyList())
                }
            })) { bytes ->
            MessagesResponse.ADAPTER.decode(bytes).messages.filter { it.chat_id == chatId && !it.image_key.isNullOrEmpty() }
        }
    }

    private fun show(media: List<MessageEntity>) {
        val grid = view.findViewById<GridLayout>(R.id.album_grid)
        grid.removeAllViews()
        media.forEach { message ->
            grid.addView(CheckBox(view.context).apply {
                text = message.image_key
                isEnabled = canForward
                setOnCheckedChangeListener { _, checked ->
                    if (checked) picked.add(message.id) else picked.remove(message.id)
                    updateForwardButtons()
                }
            })
        }
        view.findViewById<View>(R.id.album_empty).visibility = if (media.isEmpty()) View.VISIBLE else View.GONE
    }

    private fun updateForwardButtons() {
        view.findViewById<View>(R.id.album_forward).isEnabled = picked.isNotEmpty()
        view.findViewById<View>(R.id.album_forward_merged).isEnabled = picked.isNotEmpty()
    }

    private fun forward(merged: Boolean) {
        val chat = Chat().apply {
            id = chatId
            chatMode = if (isThread) Chat.ChatMode.THREAD else Chat.ChatMode.DEFAULT
        }
        ChatAlbumTracker.sendClickEvent(if (merged) "merge_forward" else "forward", "none")
        if (merged) {
            forwardCallback.forwardMergedMessages(chat, ArrayList(picked), isThread, ANALYTICS_FROM_ALBUM)
        } else {
            forwardCallback.forwardMessages(chat, ArrayList(picked), isThread, ANALYTICS_FROM_ALBUM)
        }
    }

    /** A forward that comes back done leaves nothing picked. */
    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode != Activity.RESULT_OK) return
        val grid = view.findViewById<GridLayout>(R.id.album_grid)
        for (i in 0 until grid.childCount) (grid.getChildAt(i) as CheckBox).isChecked = false
    }

    private companion object {
        const val ANALYTICS_FROM_ALBUM = 0
    }
}
