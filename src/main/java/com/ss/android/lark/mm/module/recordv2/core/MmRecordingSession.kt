package com.ss.android.lark.mm.module.recordv2.core

import com.ss.android.lark.mm.module.recordv2.core.state.MmRecordingSessionState

/** One recording of a minutes, found by its token. */
interface MmRecordingSession {
    fun sessionId(): String

    fun baseInfo(): MmRecordingBaseInfo?

    /** Null for a session with no recording behind it. */
    fun recordingInfo(): MmRecordingInfo?

    fun state(): MmRecordingSessionState

    fun displayMode(): RecordingDisplayMode

    fun changeDisplayMode(mode: RecordingDisplayMode, byUser: Boolean)

    /** Starts, pauses or goes on with the recording, as its state allows. */
    fun toggleRecording()

    /** Ends the recording and hands it over for upload. */
    fun stopRecording()

    /** Drops the session: it is over and no longer found by its token. */
    fun terminateSession()

    fun addListener(listener: (MmRecordingSession) -> Unit)

    fun removeListener(listener: (MmRecordingSession) -> Unit)
}
