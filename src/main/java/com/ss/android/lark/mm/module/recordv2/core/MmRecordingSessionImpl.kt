package com.ss.android.lark.mm.module.recordv2.core

import com.ss.android.lark.mm.module.recordv2.MmRecordingManager
import com.ss.android.lark.mm.module.recordv2.core.state.MmRecordingSessionState
import java.util.concurrent.CopyOnWriteArrayList

/**
 * A recording session: its state and display mode. The audio capture, speech recognition and
 * upload engine is not in the app; the session keeps the course it is taken through and tells its
 * listeners of each change.
 */
class MmRecordingSessionImpl private constructor(
    private val token: String,
    private val baseInfo: MmRecordingBaseInfo?
) : MmRecordingSession {

    private var recordingInfo: MmRecordingInfo? = baseInfo?.let { MmRecordingInfo() }
    private var state = if (baseInfo == null) MmRecordingSessionState.IDLE else MmRecordingSessionState.Ready
    private var displayMode = RecordingDisplayMode.DETAIL
    private val listeners = CopyOnWriteArrayList<(MmRecordingSession) -> Unit>()

    override fun sessionId() = token

    override fun baseInfo() = baseInfo

    override fun recordingInfo() = recordingInfo

    override fun state() = state

    override fun displayMode() = displayMode

    override fun changeDisplayMode(mode: RecordingDisplayMode, byUser: Boolean) {
        displayMode = mode
        notifyChanged()
    }

    override fun toggleRecording() {
        state = when (state) {
            MmRecordingSessionState.Ready -> {
                recordingInfo = MmRecordingInfo(System.currentTimeMillis())
                MmRecordingSessionState.Recording
            }
            MmRecordingSessionState.Recording -> MmRecordingSessionState.Paused
            MmRecordingSessionState.Paused -> MmRecordingSessionState.Recording
            else -> return
        }
        notifyChanged()
    }

    override fun stopRecording() {
        if (state == MmRecordingSessionState.Recording || state == MmRecordingSessionState.Paused) {
            state = MmRecordingSessionState.Uploading
            notifyChanged()
        }
    }

    override fun terminateSession() {
        state = MmRecordingSessionState.IDLE
        MmRecordingManager.getInstance().removeSession(this)
        notifyChanged()
    }

    override fun addListener(listener: (MmRecordingSession) -> Unit) {
        listeners.add(listener)
    }

    override fun removeListener(listener: (MmRecordingSession) -> Unit) {
        listeners.remove(listener)
    }

    private fun notifyChanged() = listeners.forEach { it(this) }

    class Builder {
        private var token = ""
        private var baseInfo: MmRecordingBaseInfo? = null

        fun token(token: String) = apply { this.token = token }

        fun baseInfo(baseInfo: MmRecordingBaseInfo) = apply { this.baseInfo = baseInfo }

        /** Without base info the session has no recording behind it. */
        fun build() = MmRecordingSessionImpl(token, baseInfo)
    }
}
