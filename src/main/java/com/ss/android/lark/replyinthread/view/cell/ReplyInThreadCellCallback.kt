package com.ss.android.lark.replyinthread.view.cell

import android.view.View
import com.ss.android.lark.chat.model.AvatarVO

/** What the reply-in-thread cells tell their page: a message shown, and taps on its sender and links. */
interface ReplyInThreadCellCallback {
    fun onMessageRead(messageId: String?)

    fun onAvatarClick(chatterId: String?)

    fun onAvatarLongClick(avatarVO: AvatarVO?): Boolean

    fun onAtClick(view: View?, userId: String?, chatId: String?)

    fun onUrlClicked(messageId: String, url: String)
}
