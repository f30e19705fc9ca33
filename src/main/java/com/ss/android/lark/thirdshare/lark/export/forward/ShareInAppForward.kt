package com.ss.android.lark.thirdshare.lark.export.forward

import android.content.Context
import com.ss.android.lark.thirdshare.base.export.ShareEntity
import com.ss.android.lark.thirdshare.lark.export.platform.ChatShareApi
import com.ss.android.lark.utils.ApiUtils

/**
 * Forwards a share to chats in the app through the registered ChatShareApi; without one nothing is
 * sent.
 */
class ShareInAppForward {
    companion object {
        fun forwardText(context: Context, shareEntity: ShareEntity, listType: Int) {
            val content = listOfNotNull(shareEntity.content, shareEntity.url).joinToString("\n")
            ApiUtils.getApi(ChatShareApi::class.java)
                ?.shareLarkChatText(context, shareEntity.title, content, listType)
        }

        fun forwardImage(context: Context, shareEntity: ShareEntity, listType: Int) {
            ApiUtils.getApi(ChatShareApi::class.java)
                ?.shareLarkChatImage(context, shareEntity.image, listType)
        }
    }
}
