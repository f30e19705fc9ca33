package com.ss.android.lark.chat.utils

import com.ss.android.lark.chat.chatwindow.chat.message.cell.cache.MessageCellCache
import com.ss.android.lark.chat.chatwindow.chat.message.urlpreview.UrlPreviewCache

/** The chat pages' shared caches: rendered message cells and URL previews. */
class ChatCacheManager private constructor() {
    fun clear() {
        MessageCellCache.clear()
        UrlPreviewCache.clear()
    }

    companion object {
        private val INSTANCE = ChatCacheManager()

        @JvmStatic
        fun getInstance(): ChatCacheManager = INSTANCE
    }
}
