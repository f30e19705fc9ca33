package com.ss.android.vc.entity.response

/** The meeting of a calendar event's group, as the meeting server gives it for joining. */
class JoinCalendarGroupMeetingEntity
