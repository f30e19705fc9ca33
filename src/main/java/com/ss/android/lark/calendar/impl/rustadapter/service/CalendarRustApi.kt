package com.ss.android.lark.calendar.impl.rustadapter.service

import com.bytedance.lark.pb.basic.v1.Command
import com.ss.android.lark.pb.calendars.GetCalendarShareInfoResponse
import com.ss.android.lark.sdk.SdkSender
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

/** The calendar's requests to the client core. */
object CalendarRustApi {
    /** The calendar's share info, asked for off the main thread; a calendar the core does not know is an error. */
    fun getCalendarShareInfo(calendarId: String): Deferred<SdkSender.SdkResponse<GetCalendarShareInfoResponse>> =
        GlobalScope.async(Dispatchers.IO) {
            SdkSender.sendRequest(Command.GET_CALENDAR_SHARE_INFO, GetCalendarShareInfoResponse.Builder().calendar_id(calendarId)) { bytes ->
                GetCalendarShareInfoResponse.ADAPTER.decode(bytes).takeIf { it.calendar_id == calendarId }
                    ?: throw IllegalStateException("no share info for calendar $calendarId")
            }
        }

    /** Shares the calendar to the users of chatterIds (added to those it was shared to before). */
    fun shareCalendar(calendarId: String, chatterIds: List<String>): Deferred<SdkSender.SdkResponse<Unit>> =
        GlobalScope.async(Dispatchers.IO) {
            SdkSender.sendRequest(Command.UPDATE_CALENDAR_SHARE_INFO,
                GetCalendarShareInfoResponse.Builder().calendar_id(calendarId).shared_chatter_ids(chatterIds)) { }
        }
}
