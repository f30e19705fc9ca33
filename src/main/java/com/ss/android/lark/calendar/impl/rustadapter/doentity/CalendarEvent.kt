package com.ss.android.lark.calendar.impl.rustadapter.doentity

/** A calendar event: its key, the start of the instance it stands for, and its attendees. */
class CalendarEvent(val key: String?, val originalTime: Long, val attendees: List<CalendarEventAttendee>?)
