/*
 * Turns a calendar event into room attendee events. Each factory returns one entry per resource
 * attendee whose status is not REMOVED, tagged with the operation code for that factory and the
 * event's key and original time.
 */
package com.ss.android.lark.calendar.impl.framework.event

import com.ss.android.eventbus.BaseEvent
import com.ss.android.lark.calendar.impl.rustadapter.doentity.CalendarEvent
import com.ss.android.lark.calendar.impl.rustadapter.doentity.CalendarEventAttendee

class RoomAttendeeEvent(
        private val optType: Int,//1.添加 2.修改 3.删除
        private val roomCalendarId: String,
        private val eventKey: String,
        private val originalTime: Long) :
    BaseEvent() {

    companion object Factory {
        fun createEvents(event: CalendarEvent?): List<RoomAttendeeEvent>? = event?.let { buildEvents(it, 1) }

        fun deleteEvents(event: CalendarEvent?): List<RoomAttendeeEvent>? = event?.let { buildEvents(it, 3) }

        fun updateEvents(event: CalendarEvent?): List<RoomAttendeeEvent>? = event?.let { buildEvents(it, 2) }

        /**
         * A null event or null attendee list gives null, and no matching attendees gives an empty
         * list. A null event key becomes an empty string.
         */
        private fun buildEvents(event: CalendarEvent, optType: Int): List<RoomAttendeeEvent>? =
                event.attendees?.filter { attendee ->
                    attendee.isResource && attendee.status != CalendarEventAttendee.Status.REMOVED
                }?.map { RoomAttendeeEvent(optType, it.attendeeCalendarId, event.key ?: "", event.originalTime) }
    }
}
