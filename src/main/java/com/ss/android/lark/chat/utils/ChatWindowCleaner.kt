package com.ss.android.lark.chat.utils

import android.content.Context
import com.ss.android.lark.chat.chatwindow.chat.data.convert.textprocess.columns.ColumnsUtils
import com.ss.android.lark.chat.chatwindow.chat.data.convert.textprocess.table.TableUtils
import com.ss.android.lark.chat.chatwindow.chat.message.cache.warmup.MessageCacheWarmer

/**
 * Run when a chat window goes away: the shared message caches are cleared once no other chat
 * window uses them.
 */
object ChatWindowCleaner {
    @JvmStatic
    fun clean(window: Context) {
        if (!MessageCacheWarmer.close(window)) {
            TableUtils.clearCache()
            ColumnsUtils.clearCache()
        }
    }

    @JvmStatic
    fun clear(window: Context) = clean(window)
}
