package com.ss.android.vc.meeting.module.mvptemp

import com.ss.android.vc.meeting.framework.meeting.Meeting

/** The meeting as the modules of its screen see it. */
class MeetingService(val meeting: Meeting)
