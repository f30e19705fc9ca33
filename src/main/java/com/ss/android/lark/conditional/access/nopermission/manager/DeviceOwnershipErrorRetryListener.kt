/*
 * Retry handler for the device ownership error dialog. After logging, it hands the page, the
 * dialog and the stored action to dismissDialogWithAction, just as the declare button of the
 * ownership dialog does.
 */
package com.ss.android.lark.conditional.access.nopermission.manager

import android.content.DialogInterface
import com.ss.android.lark.conditional.access.nopermission.ui.NoPermissionPage
import com.ss.android.lark.conditional.access.traffic.InternalSecurityAction
import com.ss.android.lark.security.compliance.infra.log.ScsLogger

/**
 * 设备归属错误弹框重试按钮监听器；
 */
internal class DeviceOwnershipErrorRetryListener(
    private val page: NoPermissionPage,
    private val action: InternalSecurityAction
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        ScsLogger.info("SecurityPolicy_SecurityPolicyDialogActionManager", "DeviceOwnershipErrorDialog retry button click.")
        SecurityPolicyDialogActionManager.instance.dismissDialogWithAction(page, dialog, action)
    }
}
