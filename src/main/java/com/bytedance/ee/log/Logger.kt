package com.bytedance.ee.log

import com.ss.android.lark.log.Log

/** Logger of the docs modules; lines go through the app's Log. */
object Logger {
    @JvmStatic
    fun d(tag: String?, msg: String?) = Log.d(tag, msg)

    @JvmStatic
    fun debug(tag: String?, msg: String?) = Log.d(tag, msg)

    @JvmStatic
    fun i(tag: String?, msg: String?) = Log.i(tag, msg)

    @JvmStatic
    fun info(tag: String?, msg: String?) = Log.i(tag, msg)

    @JvmStatic
    fun log(tag: String?, msg: String?) = Log.i(tag, msg)

    @JvmStatic
    fun w(tag: String?, msg: String?) = Log.w(tag, msg)

    @JvmStatic
    @JvmOverloads
    fun warn(tag: String?, msg: String?, throwable: Throwable? = null) = Log.e(tag, msg, throwable)

    @JvmStatic
    fun e(msg: String?) = Log.e(msg)

    @JvmStatic
    @JvmOverloads
    fun e(tag: String?, msg: String?, throwable: Throwable? = null) = Log.e(tag, msg, throwable)

    @JvmStatic
    fun e(tag: String?, throwable: Throwable?) = Log.e(tag, throwable)

    /** The flag marks an error worth reporting; it is logged with its stack either way. */
    @JvmStatic
    fun e(tag: String?, msg: String?, throwable: Throwable?, report: Boolean) = Log.e(tag, msg, throwable, report)

    @JvmStatic
    @JvmOverloads
    fun error(tag: String?, msg: String?, throwable: Throwable? = null) = Log.e(tag, msg, throwable)

    @JvmStatic
    fun error(tag: String?, throwable: Throwable?) = Log.e(tag, throwable)

    @JvmStatic
    fun errorMessage(tag: String?, msg: String?) = Log.e(tag, msg)

    /** Logs a state that should never happen, with the stack that reached it. */
    @JvmStatic
    @JvmOverloads
    fun a(tag: String?, msg: String?, throwable: Throwable? = IllegalStateException(msg)) = Log.e(tag, msg, throwable)
}
