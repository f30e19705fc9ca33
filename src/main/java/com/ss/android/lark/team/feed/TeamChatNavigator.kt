package com.ss.android.lark.team.feed

import android.content.Context
import com.ss.android.lark.alchemy.applink.IAppLinkApi
import com.ss.android.lark.log.Log
import com.ss.android.lark.team.api.entity.TeamChat
import com.ss.android.lark.utils.ApiUtils

/** Opens a team's chat, through the chat module's app link. */
object TeamChatNavigator {
    @JvmStatic
    fun openChat(context: Context, chat: TeamChat) {
        val opened = ApiUtils.getApi(IAppLinkApi::class.java)?.openAppLink(context, "https://applink.example/client/chat/open?chatId=${chat.chatId}") == true
        Log.i("TeamChatNavigator", "open chat ${chat.chatId}: $opened")
    }
}
