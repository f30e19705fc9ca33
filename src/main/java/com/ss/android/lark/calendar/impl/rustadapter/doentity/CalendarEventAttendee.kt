package com.ss.android.lark.calendar.impl.rustadapter.doentity

/** One attendee of an event: a person, or a resource such as a meeting room with its own calendar. */
class CalendarEventAttendee(val attendeeCalendarId: String, val isResource: Boolean, val status: Status) {
    enum class Status { NEEDS_ACTION, ACCEPTED, DECLINED, TENTATIVE, REMOVED }
}
