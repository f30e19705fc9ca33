package com.ss.android.lark.custom.repeat.utils

import com.bytedance.lark.pb.basic.v1.LanguageType
import com.ss.android.lark.custom.repeat.CustomRepeatParams.DayOfWeek
import com.ss.android.lark.custom.repeat.entity.EventRecurrence
import com.ss.android.lark.custom.repeat.entity.EventRecurrence.Freq

/** Reads RRULEs for the repeat chooser. */
object RepeatModeHelper {
    private val WORKDAYS = listOf(DayOfWeek.MONDAY, DayOfWeek.TUESDAY, DayOfWeek.WEDNESDAY, DayOfWeek.THURSDAY, DayOfWeek.FRIDAY)

    /** The rule as the editor shows it. */
    fun parseDays(rrule: String, firstDayOfWeek: DayOfWeek): EventRecurrence = EventRecurrence.parse(rrule)

    /** The rule as a sentence ("Every 2 weeks on Mon, Wed"); texts are English in every language. */
    fun parseText(rrule: String, languageType: LanguageType): String {
        val rule = EventRecurrence.parse(rrule)
        val unit = when (rule.freq) {
            Freq.DAILY -> "day"
            Freq.WEEKLY -> "week"
            Freq.MONTHLY -> "month"
            Freq.YEARLY -> "year"
        }
        if (rule.freq == Freq.WEEKLY && rule.interval == 1 && rule.byDay.sortedBy { it.ordinal } == WORKDAYS) {
            return "Every weekday (Mon to Fri)"
        }
        val base = if (rule.interval == 1) {
            rule.freq.name.lowercase().replaceFirstChar { it.uppercase() }
        } else {
            "Every ${rule.interval} ${unit}s"
        }
        return when {
            rule.byDay.isNotEmpty() -> base + " on " + rule.byDay.sortedBy { it.ordinal }.joinToString(", ") { it.shortName }
            rule.byMonthDay.isNotEmpty() -> base + " on day " + rule.byMonthDay.sorted().joinToString(", ")
            else -> base
        }
    }
}
