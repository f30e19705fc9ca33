package com.ss.android.lark.custom.repeat.entity

import com.ss.android.lark.custom.repeat.CustomRepeatParams.DayOfWeek

/** An RRULE's frequency, interval, week days and month days; toString gives it back as RRULE. */
class EventRecurrence(
    var freq: Freq = Freq.WEEKLY,
    var interval: Int = 1,
    val byDay: MutableList<DayOfWeek> = mutableListOf(),
    val byMonthDay: MutableList<Int> = mutableListOf()
) {
    enum class Freq { DAILY, WEEKLY, MONTHLY, YEARLY }

    override fun toString(): String {
        val parts = mutableListOf("FREQ=$freq", "INTERVAL=$interval")
        if (byDay.isNotEmpty()) parts += "BYDAY=" + byDay.sortedBy { it.ordinal }.joinToString(",") { it.code }
        if (byMonthDay.isNotEmpty()) parts += "BYMONTHDAY=" + byMonthDay.sorted().joinToString(",")
        return parts.joinToString(";")
    }

    companion object {
        /** The rule's parts that this editor knows; an empty or unreadable rule repeats weekly. */
        fun parse(rrule: String): EventRecurrence {
            val recurrence = EventRecurrence()
            for (part in rrule.removePrefix("RRULE:").split(';')) {
                val (key, value) = part.split('=', limit = 2).takeIf { it.size == 2 } ?: continue
                when (key.uppercase()) {
                    "FREQ" -> Freq.values().firstOrNull { it.name == value.uppercase() }?.let { recurrence.freq = it }
                    "INTERVAL" -> value.toIntOrNull()?.takeIf { it > 0 }?.let { recurrence.interval = it }
                    "BYDAY" -> value.split(',').mapNotNullTo(recurrence.byDay) { DayOfWeek.of(it.takeLast(2).uppercase()) }
                    "BYMONTHDAY" -> value.split(',').mapNotNullTo(recurrence.byMonthDay) { it.toIntOrNull() }
                }
            }
            return recurrence
        }
    }
}
