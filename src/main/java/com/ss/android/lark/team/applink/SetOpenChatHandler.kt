/*
 * Handles the set-open-chat app link by checking the path, reading teamId and chatId from the
 * query and opening the team chat. It returns false for unusable input or another path, and true
 * once the path matches.
 */
package com.ss.android.lark.team.applink

import android.content.Context
import android.net.Uri
import com.ss.android.lark.log.Log
import com.ss.android.lark.team.TeamNavigator

object SetOpenChatHandler {

    private const val TAG = "SetOpenChatHandler"

    @JvmStatic
    fun handle(context: Context?, uri: Uri?): Boolean {
        // Null inputs are logged and reported as not handled.
        if (context == null || uri == null) {
            Log.i(TAG, "context:${context == null},uri:${uri == null}")
            return false
        }
        if (uri.path != "/client/team/set_open_chat") {
            return false
        }
        Log.i(TAG, "handled uri=[$uri]")

        val teamIdStr = uri.getQueryParameter("teamId")
        // A teamId that is absent or not a valid Long becomes null.
        val teamId = teamIdStr?.toLongOrNull()
        val chatId = uri.getQueryParameter("chatId")

        // Bad parameters still return true, so the link counts as handled even though nothing
        // opens.
        if (teamId == null || chatId.isNullOrEmpty()) {
            Log.w(TAG, "invalid param, teamIdStr:$teamIdStr, chatId:$chatId")
            return true
        }
        TeamNavigator.openTeamChat(context, teamId, chatId)
        return true
    }
}
