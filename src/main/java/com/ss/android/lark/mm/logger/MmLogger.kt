package com.ss.android.lark.mm.logger

import com.ss.android.lark.log.Log

/** The minutes module's log. */
object MmLogger {
    @JvmStatic
    fun info(tag: String, msg: String) = Log.i(tag, msg)

    @JvmStatic
    fun error(tag: String, msg: String) = Log.e(tag, msg)
}
