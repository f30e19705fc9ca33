package com.ss.android.vc.common.utils

import com.ss.android.lark.log.Log

/**
 * Reports an exception that the caller has caught and chosen to survive: it is logged with its
 * stack, and the last one is kept for whoever looks into the failure.
 */
object ErrorReporter {
    private const val TAG = "ErrorReporter"

    @Volatile
    @JvmStatic
    var lastError: Throwable? = null
        private set

    @JvmStatic
    fun report(e: Throwable?) {
        lastError = e
        Log.e(TAG, e?.message, e)
    }
}
