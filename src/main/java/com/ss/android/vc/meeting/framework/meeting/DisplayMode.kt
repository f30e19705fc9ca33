package com.ss.android.vc.meeting.framework.meeting

/** How the meeting is shown: its own screen, a floating window, or the small fast-entry bar. */
enum class DisplayMode {
    ACTIVITY,
    WINDOW,
    FAST_ENTRY
}
