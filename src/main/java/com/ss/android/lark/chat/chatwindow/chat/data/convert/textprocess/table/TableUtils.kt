package com.ss.android.lark.chat.chatwindow.chat.data.convert.textprocess.table

import java.util.concurrent.ConcurrentHashMap

/**
 * Tables of rich-text messages, converted for display once and kept while chat windows are open.
 */
object TableUtils {
    private val cache = ConcurrentHashMap<String, Any>()

    @JvmStatic
    fun clearCache() {
        cache.clear()
    }
}
