package com.bytedance.ee.bear.bitable.statistic.util

import com.bytedance.ee.log.Logger

/** The statistics' own log lines, under one tag prefix. */
object StatLogger {
    private const val PREFIX = "BitableStatistic."

    @JvmStatic
    fun d(tag: String, msg: String) = Logger.d(PREFIX + tag, msg)

    @JvmStatic
    fun w(tag: String, msg: String) = Logger.w(PREFIX + tag, msg)

    @JvmStatic
    fun e(tag: String, msg: String, throwable: Throwable? = null) = Logger.e(PREFIX + tag, msg, throwable)
}
