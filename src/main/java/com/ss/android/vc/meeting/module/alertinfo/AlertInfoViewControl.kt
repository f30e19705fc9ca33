package com.ss.android.vc.meeting.module.alertinfo

import android.app.Activity
import com.norriren.component.universe_design.toast.UDToast
import com.ss.android.vc.common.utils.CtaHelper
import com.ss.android.vc.entity.VcMsgInfo

/** Shows the meeting server's messages on the meeting screen: the text, then its offer (CTA) if any. */
class AlertInfoViewControl(private val activity: Activity) {
    fun showMsgInfo(msgInfo: VcMsgInfo) {
        msgInfo.message?.takeIf { it.isNotEmpty() }?.let { UDToast.show(activity, it) }
        CtaHelper.startCtaFromMsg(msgInfo)
    }
}
