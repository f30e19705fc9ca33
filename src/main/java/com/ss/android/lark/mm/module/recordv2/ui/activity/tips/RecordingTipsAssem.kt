package com.ss.android.lark.mm.module.recordv2.ui.activity.tips

import android.view.View
import com.ss.android.lark.assem.arch.core.UIContentAssem

/** The banner that tells the recording device to keep the recording going. */
class RecordingTipsAssem : UIContentAssem() {
    override fun onViewCreated(view: View) {
        view.visibility = View.VISIBLE
    }
}
