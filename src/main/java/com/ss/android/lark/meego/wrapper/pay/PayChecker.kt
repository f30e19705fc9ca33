package com.ss.android.lark.meego.wrapper.pay

import androidx.annotation.VisibleForTesting

/**
 * Whether the tenant has bought Meego. The purchase server is not part of this build, so the
 * answer is "not paid"; only a test may set it.
 */
object PayChecker {
    @Volatile
    private var paid = false

    @JvmStatic
    fun isAvailable(): Boolean = paid

    @VisibleForTesting
    @JvmStatic
    fun setPaidForTest(paid: Boolean) {
        this.paid = paid
    }
}
