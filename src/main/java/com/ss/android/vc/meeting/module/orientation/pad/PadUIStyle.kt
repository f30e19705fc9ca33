package com.ss.android.vc.meeting.module.orientation.pad

/** The layout style of a meeting screen on a pad; UNKNOWN until it is worked out again. */
enum class PadUIStyle {
    UNKNOWN
}
