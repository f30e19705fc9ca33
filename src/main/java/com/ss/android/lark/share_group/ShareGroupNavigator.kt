package com.ss.android.lark.share_group

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.ss.android.lark.chat.entity.chat.Chat

/** Opens a group's share page. */
object ShareGroupNavigator {
    /**
     * The page shares the group's link; the entrance, title, content and linked URL that a caller
     * may give are not shown by it.
     */
    @JvmStatic
    fun openShareGroup(
        context: Context,
        chatId: String,
        shareEntrance: String?,
        shareTitle: String?,
        shareContent: String?,
        linkedUrl: String?,
        chatType: Chat.Type?
    ) {
        val chat = Chat().apply {
            id = chatId
            type = chatType ?: Chat.Type.GROUP
        }
        val intent = Intent(context, ShareGroupActivity::class.java).putExtra("extra_key_chat", chat)
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
