package com.ss.android.lark.mail.impl.utils

import android.os.Handler
import android.os.Looper

/** The mail module's thread helpers. */
object MailThreadUtils {
    private val main = Handler(Looper.getMainLooper())

    /** Runs now when on the UI thread, else posts it there. */
    @JvmStatic
    fun runOnUiThread(runnable: Runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) runnable.run() else main.post(runnable)
    }
}
