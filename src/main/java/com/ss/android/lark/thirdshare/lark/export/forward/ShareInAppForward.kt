package com.ss.android.lark.thirdshare.lark.export.forward

import android.content.Context
import com.ss.android.lark.thirdshare.base.export.ShareEntity
import com.ss.android.lark.thirdshare.lark.export.platform.ChatShareApi
import com.ss.android.lark.log.Log
import com.ss.android.lark.utils.ApiUtils

/** Sends a share to chats through the chat module. */
class ShareInAppForward {
    companion object {
        fun forwardText(context: Context, shareEntity: ShareEntity, listType: Int) {
            val text = listOfNotNull(shareEntity.content, shareEntity.url).joinToString("\n")
            ApiUtils.getApi(ChatShareApi::class.java)?.shareLarkChatText(context, shareEntity.title, text, listType)
        }

        /** The chat share API sends text only: an image is not forwarded. */
        fun forwardImage(context: Context, shareEntity: ShareEntity, listType: Int) {
            Log.w("ShareInAppForward", "no image forward in the chat share API")
        }
    }
}
