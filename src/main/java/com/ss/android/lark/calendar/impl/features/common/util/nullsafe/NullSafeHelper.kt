package com.ss.android.lark.calendar.impl.features.common.util.nullsafe

/** Plain values for nullable ones. */
object NullSafeHelper {
    @JvmStatic
    fun safeString(value: String?): String = value ?: ""

    @JvmStatic
    fun safeBoolean(value: Boolean?): Boolean = value ?: false
}
