package com.ss.android.vc.meeting.module.base.content

import android.app.Activity

/** The meeting screen that shows a module's content. */
interface MeetingContentHost {
    fun getActivity(): Activity?
}
