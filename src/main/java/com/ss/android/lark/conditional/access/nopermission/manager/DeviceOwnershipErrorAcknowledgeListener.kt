/*
 * Acknowledge handler for the device ownership error dialog. Its body matches
 * DeviceOwnershipAcknowledgeListener's: it logs, clears the shared disposables, then dismisses
 * through the manager with the page's activity.
 */
package com.ss.android.lark.conditional.access.nopermission.manager

import android.content.DialogInterface
import com.ss.android.lark.conditional.access.nopermission.ui.NoPermissionPage
import com.ss.android.lark.security.compliance.infra.log.ScsLogger

/**
 * 设备归属错误弹框“知道了”按钮监听器：清除进行中的订阅并关闭弹框；
 */
internal class DeviceOwnershipErrorAcknowledgeListener(
    private val page: NoPermissionPage
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        ScsLogger.info("SecurityPolicy_SecurityPolicyDialogActionManager", "DeviceOwnershipErrorDialog got it button click.")
        SecurityPolicyDialogActionManager.disposables.clear()
        SecurityPolicyDialogActionManager.instance.dismissDialog(page.getActivity(), dialog)
    }
}
