package com.ss.android.vc.framework.ui.immersed

/** A block is Pending while its cause lasts, and Handled once the cause is gone. */
enum class MeetingOperation {
    Pending, Handled
}
