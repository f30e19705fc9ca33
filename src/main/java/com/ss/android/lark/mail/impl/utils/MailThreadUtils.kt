package com.ss.android.lark.mail.impl.utils

import android.os.Handler
import android.os.Looper

/** The mail module's thread helpers. */
object MailThreadUtils {
    private val main = Handler(Looper.getMainLooper())

    /** Runs now when on the UI thread, else posts it there. */
    @JvmStatic
    fun runOnUiThread(runnable: Runnable) = runOnHandler(main, runnable)

    @JvmStatic
    fun runOnMainThread(runnable: Runnable) = runOnUiThread(runnable)

    @JvmStatic
    fun runOnMain(runnable: Runnable) = runOnUiThread(runnable)

    /** Posts it to the main thread even when already there, so it runs after the current work. */
    @JvmStatic
    fun postToMainThread(runnable: Runnable) {
        main.post(runnable)
    }

    @JvmStatic
    fun postDelayed(runnable: Runnable, delayMillis: Long) {
        main.postDelayed(runnable, delayMillis)
    }

    /** Runs now when on the handler's thread, else posts it to the handler. */
    @JvmStatic
    fun runOnHandler(handler: Handler, runnable: Runnable) {
        if (Looper.myLooper() == handler.looper) runnable.run() else handler.post(runnable)
    }
}
