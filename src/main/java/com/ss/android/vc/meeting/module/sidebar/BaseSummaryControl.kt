package com.ss.android.vc.meeting.module.sidebar

import com.ss.android.vc.meeting.module.MeetingModule
import com.ss.android.vc.meeting.module.VcRootViewControl

/** A sidebar summary's control over the meeting screen's root control and root view control. */
abstract class BaseSummaryControl(protected val rootControl: MeetingModule, protected val rootViewControl: VcRootViewControl) :
    com.ss.android.vc.meeting.module.component.BaseSummaryControl()
