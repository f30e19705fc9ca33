package com.ss.android.lark.passport.base.core.log

import com.ss.android.lark.log.Log

/**
 * The passport's log. The short names are the levels the passport code uses: b and i info, c
 * warning, d error.
 */
object PassportLog {
    @JvmStatic
    fun info(tag: String, msg: String?) = Log.i(tag, msg)

    @JvmStatic
    fun b(tag: String, msg: String?) = info(tag, msg)

    @JvmStatic
    fun i(tag: String, msg: String?) = info(tag, msg)

    @JvmStatic
    fun warn(tag: String, msg: String?) = Log.w(tag, msg)

    @JvmStatic
    fun c(tag: String, msg: String?) = warn(tag, msg)

    @JvmStatic
    @JvmOverloads
    fun error(tag: String, msg: String?, tr: Throwable? = null) = Log.e(tag, msg, tr)

    @JvmStatic
    fun d(tag: String, msg: String?) = error(tag, msg)
}
