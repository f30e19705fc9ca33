package com.ss.android.lark.chat.chatwindow.chat.message.cache.warmup

import android.content.Context
import java.util.Collections
import java.util.WeakHashMap

/**
 * The message caches (converted tables and columns) are shared by all chat windows. A window
 * warms them up when it opens, and ChatWindowCleaner lets them go when the last one closes.
 */
object MessageCacheWarmer {
    private val windows: MutableSet<Context> = Collections.newSetFromMap(WeakHashMap())

    @JvmStatic
    fun warmUp(window: Context) {
        synchronized(windows) { windows.add(window) }
    }

    @JvmStatic
    fun warm(window: Context) = warmUp(window)

    /** Whether other windows still use the caches once this one has closed. */
    @JvmStatic
    fun close(window: Context): Boolean = synchronized(windows) {
        windows.remove(window)
        windows.isNotEmpty()
    }
}
