package com.ss.android.lark.mm.module.recordv2.ui.activity.vm

import com.ss.android.lark.mm.module.recordv2.core.RecordingDisplayMode
import com.ss.android.lark.mm.module.recordv2.core.state.MmRecordingSessionState

data class MmRecordingVMState(
    val displayMode: RecordingDisplayMode,
    val sessionState: MmRecordingSessionState
)
