package com.ss.android.vc.common.log

import com.ss.android.lark.log.Log

/** The meeting module's logger: one line per call, "[method] message" under the caller's tag. */
object VcLogger {
    private fun line(method: String?, msg: String?) = "${method.orEmpty()} ${msg.orEmpty()}"

    @JvmStatic
    fun info(tag: String?, method: String?, msg: String?) = Log.i(tag, line(method, msg))

    @JvmStatic
    fun i(tag: String?, method: String?, msg: String?) = info(tag, method, msg)

    @JvmStatic
    fun log(tag: String?, method: String?, msg: String?) = info(tag, method, msg)

    @JvmStatic
    fun error(tag: String?, method: String?, msg: String?) = Log.e(tag, line(method, msg))

    @JvmStatic
    fun error(tag: String?, msg: String?) = Log.e(tag, msg)
}
