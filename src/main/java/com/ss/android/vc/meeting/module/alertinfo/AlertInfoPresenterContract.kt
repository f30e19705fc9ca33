/*
 * Declares the alert-info presenter contract, whose state listener reads and writes the current
 * message info, which may be null.
 */
package com.ss.android.vc.meeting.module.alertinfo

import com.ss.android.vc.entity.VcMsgInfo
import com.ss.android.vc.meeting.module.component.IModulePresenterListener
import com.ss.android.vc.mvpBase.IPresenter

interface AlertInfoPresenterContract : IPresenter {

    interface AlertInfoStateContract : IModulePresenterListener {
        fun getMsgInfo(): VcMsgInfo?

        fun setMsgInfo(info :VcMsgInfo?)

    }
}
