/*
 * Connects the alert-info control to its view. Message info raised by the control goes to the view
 * control, and the stored message is read from and written to the control.
 */
package com.ss.android.vc.meeting.module.alertinfo

import com.ss.android.vc.entity.VcMsgInfo
import com.ss.android.vc.meeting.module.component.BaseModulePresenter
import com.ss.android.vc.meeting.module.component.BaseSummaryControl
import com.ss.android.vc.mvpBase.ViewEvent

class AlertInfoPresenter (control: CodeInterviewControl, viewControl: AlertInfoViewControl)
    : BaseModulePresenter<CodeInterviewControl, AlertInfoViewControl, BaseSummaryControl>(control, viewControl),
        AlertInfoControlContract.AlertInfoControlListener,
        AlertInfoPresenterContract.AlertInfoStateContract {
    override val TAG = "AlertInfoPresenter"

    override fun getMsgInfo(): VcMsgInfo? {
       // Returns null when no control is attached or no message was stored.
       return control?.msgInfo
    }

    override fun setMsgInfo(info: VcMsgInfo?) {
        control?.msgInfo=info
    }

    override fun showMsgInfo(msgInfo: VcMsgInfo) {
        viewControl?.showMsgInfo(msgInfo)
    }

    /**
     * View events are ignored; this presenter only relays calls from control to view.
     */
    override fun dispatchViewEvent(event: ViewEvent?) {
    }
}
