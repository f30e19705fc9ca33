package com.ss.android.lark.mm.module.recordv2.ui.activity.subtitle

import android.view.View
import android.widget.TextView
import com.ss.android.lark.assem.arch.core.UIContentAssem
import com.ss.android.lark.kacrc.R
import com.ss.android.lark.mm.module.recordv2.core.state.MmRecordingSessionState
import com.ss.android.lark.mm.module.recordv2.ui.activity.vm.MmRecordingVMState
import com.ss.android.lark.mm.module.recordv2.ui.activity.vm.MmRecordingVm

/** The subtitle area: what the recording is doing while no transcript has come in. */
class RecordingSubtitleAssem : UIContentAssem() {
    override fun onViewCreated(view: View) {
        val subtitle = view.findViewById<TextView>(R.id.recordSubtitle)
        pageViewModel<MmRecordingVm>().selectSubscribe(MmRecordingVMState::sessionState) {
            subtitle.setText(
                when (it) {
                    MmRecordingSessionState.Recording -> R.string.mm_record_listening
                    MmRecordingSessionState.Paused -> R.string.mm_record_paused
                    else -> R.string.mm_record_ready
                }
            )
        }
    }
}
