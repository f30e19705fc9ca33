package com.ss.android.vc.common.utils

import android.os.Handler
import android.os.Looper

/** Runs work on the main thread. */
object MainThreadExecutor {
    private val handler = Handler(Looper.getMainLooper())

    @JvmStatic
    fun post(runnable: Runnable) = handler.post(runnable)

    @JvmStatic
    fun postDelayed(runnable: Runnable, delayMillis: Long) = handler.postDelayed(runnable, delayMillis)
}
