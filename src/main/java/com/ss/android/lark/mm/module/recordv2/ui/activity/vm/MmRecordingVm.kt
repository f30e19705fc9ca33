package com.ss.android.lark.mm.module.recordv2.ui.activity.vm

import android.widget.Toast
import com.ss.android.lark.assem.arch.viewmodel.AssemViewModel
import com.ss.android.lark.kacrc.R
import com.ss.android.lark.mm.module.recordv2.core.MmRecordingBaseInfo
import com.ss.android.lark.mm.module.recordv2.core.MmRecordingSession
import com.ss.android.lark.utils.LarkContext

/** The recording page's state, following its session. */
class MmRecordingVm(private val session: MmRecordingSession) :
    AssemViewModel<MmRecordingVMState>(MmRecordingVMState(session.displayMode(), session.state())) {

    private val listener: (MmRecordingSession) -> Unit = {
        setState { copy(displayMode = it.displayMode(), sessionState = it.state()) }
    }

    fun init() = session.addListener(listener)

    fun getBaseInfo(): MmRecordingBaseInfo? = session.baseInfo()

    /** Tells the user that speech will not be transcribed when no transcription time is left. */
    fun showNoAsrQuotaToastIfNeeded() {
        if (getBaseInfo()?.hasAsrQuota == false) {
            Toast.makeText(LarkContext.getApplication(), R.string.mm_record_no_asr_quota, Toast.LENGTH_LONG).show()
        }
    }

    fun toggleRecording() = session.toggleRecording()

    fun stopRecording() = session.stopRecording()

    override fun onCleared() = session.removeListener(listener)
}
