package com.ss.android.lark.chatwindow

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.norriren.framework.callback.Entity.ErrorResult
import com.norriren.framework.callback.IGetDataCallback
import com.ss.android.lark.biz.im.api.ChatBundle

/** Opens a chat's window; a request to pick messages opens the picking window with its key. */
class ChatWindowLauncher private constructor() {

    fun openChat(context: Context, bundle: ChatBundle, callback: IGetDataCallback<Unit>) {
        val chatId = bundle.chatId
        if (chatId.isNullOrEmpty()) {
            callback.onError(ErrorResult(-1, "", "open chat failed: no chat id"))
            return
        }
        val key = bundle.selectMessagesRandomKey
        val target = if (key.isNullOrEmpty()) ChatWindowActivity::class.java else ChatWindowSelectMessagesActivity::class.java
        val intent = Intent(context, target)
            .putExtra(ChatWindowActivity.EXTRA_CHAT_ID, chatId)
            .putExtra(ChatWindowActivity.EXTRA_SELECT_MESSAGES_RANDOM_KEY, key)
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
        callback.onSuccess(Unit)
    }

    companion object {
        private val instance = ChatWindowLauncher()

        @JvmStatic
        fun getInstance(): ChatWindowLauncher = instance
    }
}
