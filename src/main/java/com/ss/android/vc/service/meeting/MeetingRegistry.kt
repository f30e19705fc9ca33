package com.ss.android.vc.service.meeting

import com.ss.android.vc.meeting.framework.manager.MeetingManager
import com.ss.android.vc.meeting.framework.meeting.Meeting

/** Looks up a running meeting by id for pages started outside the meeting screen. */
object MeetingRegistry {
    @JvmStatic
    fun findMeeting(meetingId: String?): Meeting? = MeetingManager.getInstance().findMeeting(meetingId)
}
