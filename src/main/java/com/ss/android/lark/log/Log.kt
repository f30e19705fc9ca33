package com.ss.android.lark.log

import com.suite.lark.component.logger.trace.ComponentLogger

/**
 * The app's logger. Lines go to android.util.Log; a call site recorded just before through
 * [ComponentLogger] is put in front of the message.
 */
object Log {
    private const val DEFAULT_TAG = "Lark"

    @JvmStatic
    fun d(tag: String?, msg: String?) {
        android.util.Log.d(tag, withLocation(msg))
    }

    @JvmStatic
    fun i(tag: String?, msg: String?) {
        android.util.Log.i(tag, withLocation(msg))
    }

    @JvmStatic
    fun i(tag: String?, msg: String?, tr: Throwable?) {
        android.util.Log.i(tag, withLocation(msg), tr)
    }

    @JvmStatic
    fun w(tag: String?, msg: String?) {
        android.util.Log.w(tag, withLocation(msg))
    }

    @JvmStatic
    fun w(tag: String?, tr: Throwable?) {
        android.util.Log.w(tag, withLocation(null), tr)
    }

    @JvmStatic
    fun e(msg: String?) = e(DEFAULT_TAG, msg)

    @JvmStatic
    fun e(tag: String?, msg: String?) {
        android.util.Log.e(tag, withLocation(msg))
    }

    @JvmStatic
    fun e(tag: String?, tr: Throwable?) {
        android.util.Log.e(tag, withLocation(null), tr)
    }

    @JvmStatic
    fun e(tag: String?, msg: String?, tr: Throwable?) {
        android.util.Log.e(tag, withLocation(msg), tr)
    }

    /** The flag marks an error worth reporting; the line is logged with its stack either way. */
    @JvmStatic
    fun e(tag: String?, tr: Throwable?, report: Boolean) = e(tag, tr)

    @JvmStatic
    fun e(tag: String?, msg: String?, tr: Throwable?, report: Boolean) = e(tag, msg, tr)

    @JvmStatic
    fun getStackTraceString(tr: Throwable?): String = android.util.Log.getStackTraceString(tr)

    private fun withLocation(msg: String?): String {
        val location = ComponentLogger.takeLocation()
        return if (location == null) msg.orEmpty() else "[$location] ${msg.orEmpty()}"
    }
}
