package com.ss.android.lark.chat.chatwindow.chat.data.convert.textprocess.columns

import java.util.concurrent.ConcurrentHashMap

/**
 * Column layouts of rich-text messages, converted for display once and kept while chat windows
 * are open.
 */
object ColumnsUtils {
    private val cache = ConcurrentHashMap<String, Any>()

    @JvmStatic
    fun clearCache() {
        cache.clear()
    }
}
