/*
 * Declares the alert-info control, whose showMsgInfo call is forwarded to a listener with the same
 * method.
 */
package com.ss.android.vc.meeting.module.alertinfo

import com.ss.android.vc.entity.VcMsgInfo
import com.ss.android.vc.mvpBase.IControl
import com.ss.android.vc.mvpBase.IControlListener

interface AlertInfoControlContract : IControl {


    fun showMsgInfo(msgInfo: VcMsgInfo)

    interface AlertInfoControlListener : IControlListener {

        fun showMsgInfo(msgInfo: VcMsgInfo)

    }
}
