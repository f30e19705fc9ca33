package com.ss.android.lark.aismartreply

import androidx.fragment.app.Fragment

/** What a chat hands to the detail page of one AI smart reply; the result comes back to fragment. */
class AISmartReplyDetailLaunchParams(
    val fragment: Fragment,
    val replyMessageId: Long,
    val aiSmartReplyResult: String?,
    val chatId: String,
    val requestCode: Int,
    val allowShowCollectCheckbox: Boolean = false,
    val fromScene: String? = null,
    val replyListener: ReplyRegistry.ReplyListener? = null
)
