package com.ss.android.lark.calendar.impl.utils

/** The calendar module's failures. */
object CalendarExceptions {
    @JvmStatic
    fun create(message: String): Throwable = IllegalStateException("Calendar: $message")
}
