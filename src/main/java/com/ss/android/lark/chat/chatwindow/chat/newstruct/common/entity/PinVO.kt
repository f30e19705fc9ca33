package com.ss.android.lark.chat.chatwindow.chat.newstruct.common.entity

import com.ss.android.lark.pb.im.ChatPin

/** One row of a chat's pin list. */
data class PinVO(val id: Long, val type: PinType, val content: Content) {
    data class Content(val title: String, val urlInfo: UrlInfo)

    data class UrlInfo(val url: String, val isDoc: Boolean)

    companion object {
        fun from(pin: ChatPin): PinVO {
            val url = pin.url.orEmpty()
            return PinVO(pin.id ?: 0L, if (url.isEmpty()) PinType.MESSAGE else PinType.URL,
                Content(pin.title.orEmpty(), UrlInfo(url, pin.is_doc == true)))
        }
    }
}
