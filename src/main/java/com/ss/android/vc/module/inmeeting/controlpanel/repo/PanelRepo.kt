package com.ss.android.vc.module.inmeeting.controlpanel.repo

import com.ss.android.vc.module.inmeeting.controlpanel.base.ControlType

/** The controls the in-meeting control panel shows, in order. */
class PanelRepo(@JvmField val controls: List<ControlType>)
