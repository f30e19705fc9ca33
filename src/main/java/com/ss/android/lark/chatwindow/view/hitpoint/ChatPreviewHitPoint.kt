package com.ss.android.lark.chatwindow.view.hitpoint

import com.ss.android.lark.log.Log

/** Analytics of the chat preview pages: a preview shown, its title tapped. */
object ChatPreviewHitPoint {
    private const val TAG = "ChatPreviewHitPoint"

    @JvmStatic
    fun sendPreviewView(isSpecialScene: Boolean, chatId: String?, msgIds: List<String>?) {
        Log.i(TAG, "im_chat_history_view chat=$chatId messages=${msgIds?.size ?: 0} special=$isSpecialScene")
    }

    @JvmStatic
    fun sendTitleClick(target: String, chatId: String?, msgIds: List<String>?) {
        Log.i(TAG, "im_chat_history_click target=$target chat=$chatId messages=${msgIds?.size ?: 0}")
    }
}
