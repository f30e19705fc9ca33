/*
 * Retry handler for the device certificate retry dialog. Its body matches
 * DeviceCertConfirmListener's: it dismisses the dialog, then reports code 21 with the stored
 * action. Only the log text differs.
 */
package com.ss.android.lark.conditional.access.nopermission.manager

import android.content.DialogInterface
import com.ss.android.lark.conditional.access.nopermission.ui.NoPermissionPage
import com.ss.android.lark.conditional.access.traffic.InternalSecurityAction
import com.ss.android.lark.security.compliance.infra.log.ScsLogger

/**
 * 设备证书重试弹框重试按钮的点击监听器：关闭弹框后按类型 21 继续处理；
 */
internal class DeviceCertRetryListener(
    private val page: NoPermissionPage,
    private val action: InternalSecurityAction
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        SecurityPolicyDialogActionManager.instance.dismissDialog(page.getActivity(), dialog)
        // This gives the same code 21 that the confirm button reports, so a retry takes the same
        // path as a first attempt.
        SecurityPolicyDialogActionManager.instance.reportResult(21, action)
        ScsLogger.info("SecurityPolicy_SecurityPolicyDialogActionManager", "DeviceCertRetryDialog retry button click.")
    }
}
