package com.ss.android.lark.simple.process

import android.content.Context

/**
 * Holds the application context from the process start on, for ending the process when a mode
 * change needs a fresh one.
 */
object ProcessTerminator {
    @Volatile
    var appContext: Context? = null
        private set

    @JvmStatic
    fun initialize(context: Context) {
        appContext = context.applicationContext
    }
}
