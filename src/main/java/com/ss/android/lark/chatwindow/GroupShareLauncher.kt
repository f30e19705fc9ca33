/*
 * Opens the share-group screen for a chat, using the chat id, share entrance, title, content and
 * chat type from the ChatBundle.
 */
package com.ss.android.lark.chatwindow

import android.content.Context
import com.ss.android.lark.biz.im.api.ChatBundle
import com.ss.android.lark.share_group.ShareGroupNavigator
import kotlin.jvm.JvmStatic

object GroupShareLauncher {

    @JvmStatic
    fun launch(context: Context, chatBundle: ChatBundle) {
        // The linked URL is null when the bundle has no option bundle or that key is absent.
        ShareGroupNavigator.openShareGroup(
            context,
            chatBundle.chatId,
            chatBundle.shareEntrance,
            chatBundle.shareTitle,
            chatBundle.shareContent,
            chatBundle.optionBundle?.getString("key_option_chat_linked_url"),
            chatBundle.chatType
        )
    }

}
