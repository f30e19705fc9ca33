package com.ss.android.vc.meeting.basedialog.fullscreen

/** A full-screen part that takes the back press before its activity; true when it took it. */
interface BackPressedHandler {
    fun onBackPressed(): Boolean
}
