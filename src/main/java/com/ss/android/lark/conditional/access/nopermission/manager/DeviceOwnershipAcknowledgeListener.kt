/*
 * Acknowledge handler for the device ownership dialog. It logs the click, clears the manager's
 * shared disposables, then dismisses through the manager. Any subscription registered there is
 * therefore cleared before the dialog is closed.
 */
package com.ss.android.lark.conditional.access.nopermission.manager

import android.content.DialogInterface
import com.ss.android.lark.conditional.access.nopermission.ui.NoPermissionPage
import com.ss.android.lark.security.compliance.infra.log.ScsLogger

/**
 * 设备归属弹框“知道了”按钮监听器：清除进行中的订阅并关闭弹框；
 */
internal class DeviceOwnershipAcknowledgeListener(
    private val page: NoPermissionPage
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        ScsLogger.info("SecurityPolicy_SecurityPolicyDialogActionManager", "DeviceOwnershipDialog i know button click.")
        SecurityPolicyDialogActionManager.disposables.clear()
        SecurityPolicyDialogActionManager.instance.dismissDialog(page.getActivity(), dialog)
    }
}
