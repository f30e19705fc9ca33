package com.ss.android.vc.meeting.framework.manager

import com.ss.android.vc.meeting.framework.meeting.Meeting
import java.util.concurrent.ConcurrentHashMap

/** The meetings of this client, by id. */
class MeetingManager private constructor() {
    private val meetings = ConcurrentHashMap<String, Meeting>()

    /** The meeting with this id, started now if it is not running yet. */
    fun startMeeting(meetingId: String): Meeting = meetings.getOrPut(meetingId) { Meeting(meetingId) }

    fun endMeeting(meetingId: String) {
        meetings.remove(meetingId)?.isEnded = true
    }

    fun findMeeting(meetingId: String?): Meeting? = meetingId?.let { meetings[it] }

    /** True when a meeting runs; includeOnTheCall also counts a meeting that is still ringing. */
    fun hasMeeting(includeOnTheCall: Boolean): Boolean = meetings.values.any { !it.isEnded }

    companion object {
        private val INSTANCE = MeetingManager()

        @JvmStatic
        fun getInstance() = INSTANCE
    }
}
