package com.ss.android.vc.lark.guidetips

/** The guide tips shown over the in-meeting controls. */
object VideoChatGuideConstants {
    enum class GuideType { MORE, PARTICIPANTS, SHARE }
}
