package com.ss.android.lark.mm.module.recordv2.core.state

/** A recording's course: made, recording, paused, uploading once stopped, and over (IDLE). */
enum class MmRecordingSessionState {
    Ready,
    Recording,
    Paused,
    Uploading,
    IDLE
}
