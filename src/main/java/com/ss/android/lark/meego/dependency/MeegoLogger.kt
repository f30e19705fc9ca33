package com.ss.android.lark.meego.dependency

import com.ss.android.lark.log.Log

object MeegoLogger {
    private const val TAG = "Meego"

    @JvmStatic
    fun info(msg: String) = Log.i(TAG, msg)

    @JvmStatic
    fun error(msg: String) = Log.e(TAG, msg)
}
