package com.ss.android.lark.custom.repeat.entity

import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import java.util.TimeZone

/** An instant in a time zone; now in the device's zone by default. */
class CalendarDate(val date: Date = Date(), val timeZone: TimeZone = TimeZone.getDefault()) {
    private val calendar: Calendar get() = GregorianCalendar(timeZone).also { it.time = date }

    /** java.util.Calendar's DAY_OF_WEEK (1 is Sunday). */
    val dayOfWeek: Int get() = calendar.get(Calendar.DAY_OF_WEEK)

    val dayOfMonth: Int get() = calendar.get(Calendar.DAY_OF_MONTH)
}
