/*
 * Builds the intents that open ChatPinListActivity, always putting the chat id under KEY_CHAT_ID.
 * startWithPin also attaches an add-pin response under KEY_CREATE_RESULT. The activity and its
 * fragment read both values back from the extras.
 */
package com.ss.android.lark.chat.chatwindow.chat.newstruct.list

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.ss.android.lark.chat.chatwindow.chat.newstruct.add.confirm.entity.PinPatchResponse

object ChatPinListLauncher {
    const val KEY_CHAT_ID = "key_chat_id"
    const val KEY_CREATE_RESULT = "key_create_result"

    @JvmStatic
    fun start(context: Context, chatId: String) {
        val intent = Intent(context, ChatPinListActivity::class.java)
        intent.putExtra(KEY_CHAT_ID, chatId)
        // Starting an activity from a non-Activity context, such as an application context, needs
        // NEW_TASK.
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }

    @JvmStatic
    fun startWithPin(context: Context, chatId: String, createPinResponse: PinPatchResponse.AddPinResponse) {
        val intent = Intent(context, ChatPinListActivity::class.java)
        intent.putExtra(KEY_CHAT_ID, chatId)
        intent.putExtra(KEY_CREATE_RESULT, createPinResponse)
        // Unlike start, this always adds NEW_TASK and CLEAR_TOP, whatever the kind of context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        context.startActivity(intent)
    }
}
