package com.ss.android.vc.meeting.module.topbar

import com.ss.android.vc.meeting.model.guide.GuideType
import com.ss.android.vc.mvpBase.IControlListener

/** The top bar's side that its control tells of what it learns. */
interface TopBarDelegate {
    interface Listener : IControlListener {
        fun showGuide(guideType: GuideType?)
        fun hideGuide(guideType: GuideType?)
        fun updateTitle()
    }
}
