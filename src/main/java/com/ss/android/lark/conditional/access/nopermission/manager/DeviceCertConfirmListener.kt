/*
 * Confirm handler for the device certificate dialog: it dismisses the dialog, reports code 21 with
 * the stored action, then logs the click. Code 21 is also the dialog type for which
 * DialogShowRunnable starts device authentication.
 */
package com.ss.android.lark.conditional.access.nopermission.manager

import android.content.DialogInterface
import com.ss.android.lark.conditional.access.nopermission.ui.NoPermissionPage
import com.ss.android.lark.conditional.access.traffic.InternalSecurityAction
import com.ss.android.lark.security.compliance.infra.log.ScsLogger

/**
 * 设备证书弹框认证按钮的点击监听器：关闭弹框后按类型 21 继续处理；
 */
internal class DeviceCertConfirmListener(
    private val page: NoPermissionPage,
    private val action: InternalSecurityAction
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        SecurityPolicyDialogActionManager.instance.dismissDialog(page.getActivity(), dialog)
        // This runs only after the dismiss call has returned, so the report comes after the dialog
        // has been handed to the manager for closing.
        SecurityPolicyDialogActionManager.instance.reportResult(21, action)
        ScsLogger.info("SecurityPolicy_SecurityPolicyDialogActionManager", "DeviceCertDialog cert button click.")
    }
}
