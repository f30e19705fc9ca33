package com.ss.android.lark.passport.base.core.util

import android.os.Handler
import android.os.Looper

/** The passport's main-thread posts. */
object ThreadUtils {
    private val main = Handler(Looper.getMainLooper())

    @JvmStatic
    fun postDelayed(task: () -> Unit, delayMillis: Long) {
        main.postDelayed(task, delayMillis)
    }

    @JvmStatic
    fun runOnUiThread(task: Runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) task.run() else main.post(task)
    }
}

object PassportThreadUtils {
    @JvmStatic
    fun runOnUiThread(task: Runnable) = ThreadUtils.runOnUiThread(task)
}
