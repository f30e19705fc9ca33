package com.ss.android.lark.custom.repeat

/** The values a caller of the repeat chooser passes in. */
class CustomRepeatParams {
    /** A week's days, with their RRULE names. */
    enum class DayOfWeek(val code: String, val shortName: String) {
        SUNDAY("SU", "Sun"), MONDAY("MO", "Mon"), TUESDAY("TU", "Tue"), WEDNESDAY("WE", "Wed"),
        THURSDAY("TH", "Thu"), FRIDAY("FR", "Fri"), SATURDAY("SA", "Sat");

        companion object {
            fun of(code: String): DayOfWeek? = values().firstOrNull { it.code == code }

            /** The day of a java.util.Calendar DAY_OF_WEEK value (1 is Sunday). */
            fun ofCalendar(day: Int): DayOfWeek = values()[(day - 1) % 7]
        }
    }
}
