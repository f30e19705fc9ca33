package com.ss.android.lark.chat.chatwindow.chat.model.preload

import com.ss.android.lark.log.Log

/** Loads the chat's resources ahead of use, each loader once per process. */
object ResourcePreloader {
    private val loaded = mutableSetOf<String>()

    @JvmStatic
    fun preload(loader: PreloadLoader<*>) {
        synchronized(loaded) {
            if (!loaded.add(loader.getName())) return
        }
        Log.i("ResourcePreloader", "preload " + loader.getName())
        loader.load()
    }

    interface PreloadLoader<T> {
        fun getName(): String

        fun load()
    }
}
