package com.ss.android.lark.mm.module.recordv2.ui.activity.title

import android.view.View
import android.widget.TextView
import com.ss.android.lark.assem.arch.core.UIContentAssem
import com.ss.android.lark.kacrc.R
import com.ss.android.lark.mm.module.recordv2.ui.activity.vm.MmRecordingVm

/** The recording's topic, and back (which leaves the page for the floating window). */
class RecordingTitleAssem : UIContentAssem() {
    override fun onViewCreated(view: View) {
        view.findViewById<TextView>(R.id.recordTitle).text = pageViewModel<MmRecordingVm>().getBaseInfo()?.topic
        view.findViewById<View>(R.id.recordTitleBack).setOnClickListener { activity.onBackPressed() }
    }
}
