package com.ss.android.lark.custom.repeat.entity

import com.bytedance.lark.pb.basic.v1.LanguageType
import com.ss.android.lark.custom.repeat.CustomRepeatParams

/**
 * What the custom repeat editor starts from: the rule, the week's first day, whether only one day
 * of a week or month may be chosen, whether the event's own day stays chosen, the event's date,
 * the messages for a refused unselect or change (0 or null: none), and the text language.
 */
class CustomRepeatArgs(
    val recurrence: EventRecurrence,
    val firstDayOfWeek: CustomRepeatParams.DayOfWeek,
    val isSingleInWeek: Boolean,
    val isSingleInMonth: Boolean,
    val isFixDefaultDate: Boolean,
    val defaultDate: CalendarDate,
    val bannedUnselectedStringId: Int?,
    val bannedSlideStringId: Int?,
    val languageType: LanguageType
)
