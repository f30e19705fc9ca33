package com.ss.android.lark.openplatform.common.util

import android.os.Handler
import android.os.Looper

object UiThreadUtil {
    private val main = Handler(Looper.getMainLooper())

    /** Runs at once on the main thread, else posts there. */
    @JvmStatic
    fun runOnUiThread(action: Runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) action.run() else main.post(action)
    }
}
