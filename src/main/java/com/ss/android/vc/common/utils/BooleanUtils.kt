/*
 * Turns a Boolean into the literal text "true" or "false".
 */
package com.ss.android.vc.common.utils

import com.bytedance.covode.number.Covode

object BooleanUtils {
    init {
        Covode.recordClassIndex(168496)
    }

    @JvmStatic
    fun boolToString(value: Boolean): String {
        return if (value) "true" else "false"
    }
}
