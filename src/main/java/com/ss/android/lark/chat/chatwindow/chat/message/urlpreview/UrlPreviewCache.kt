package com.ss.android.lark.chat.chatwindow.chat.message.urlpreview

import com.ss.android.lark.chat.chatwindow.chat.newstruct.common.model.viewmodel.universal.service.preview.PreviewEntityCache

/** The URL previews the message pages hold; cleared with them. */
object UrlPreviewCache {
    @JvmStatic
    fun clear() = PreviewEntityCache.getInstance().clear()
}
