package com.ss.android.lark.mm.module.recordv2.ui.activity.toolbar

import android.view.View
import android.widget.TextView
import com.ss.android.lark.assem.arch.core.UIContentAssem
import com.ss.android.lark.kacrc.R
import com.ss.android.lark.mm.module.recordv2.core.state.MmRecordingSessionState
import com.ss.android.lark.mm.module.recordv2.ui.activity.vm.MmRecordingVMState
import com.ss.android.lark.mm.module.recordv2.ui.activity.vm.MmRecordingVm

/** Start, pause or go on; and stop, once the recording has started. */
class RecordingToolbarAssem : UIContentAssem() {
    override fun onViewCreated(view: View) {
        val vm = pageViewModel<MmRecordingVm>()
        val toggle = view.findViewById<TextView>(R.id.recordToggle)
        val stop = view.findViewById<View>(R.id.recordStop)
        toggle.setOnClickListener { vm.toggleRecording() }
        stop.setOnClickListener { vm.stopRecording() }
        vm.selectSubscribe(MmRecordingVMState::sessionState) {
            toggle.setText(
                when (it) {
                    MmRecordingSessionState.Recording -> R.string.mm_record_pause
                    MmRecordingSessionState.Paused -> R.string.mm_record_resume
                    else -> R.string.mm_record_start
                }
            )
            stop.isEnabled = it == MmRecordingSessionState.Recording || it == MmRecordingSessionState.Paused
        }
    }
}
