/*
 * Keeps the module's current message info and passes showMsgInfo to the registered control
 * listener, which the presenter implements to reach the view.
 */
package com.ss.android.vc.meeting.module.alertinfo

import com.ss.android.vc.entity.VcMsgInfo
import com.ss.android.vc.meeting.module.component.BaseModuleControl
import com.ss.android.vc.meeting.module.component.IModuleDelegate
import com.ss.android.vc.meeting.module.mvptemp.MeetingService

class CodeInterviewControl(meetingService: MeetingService) : BaseModuleControl<AlertInfoControlContract.AlertInfoControlListener, IModuleDelegate>(
        meetingService), AlertInfoControlContract {
    var msgInfo : VcMsgInfo? = null
    override val TAG = "CodeInterviewControl@"

    override fun showMsgInfo(msgInfo: VcMsgInfo) {
        // Nothing is shown when no listener is registered.
        _getControlListener()?.showMsgInfo(msgInfo)
    }

    override fun onPresenterCreate() {
    }
}
