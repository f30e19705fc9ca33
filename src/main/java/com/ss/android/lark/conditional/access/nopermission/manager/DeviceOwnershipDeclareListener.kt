/*
 * Declare handler for the device ownership dialog. After logging, it passes the whole page, the
 * dialog and the stored action to the manager's dismissDialogWithAction. The other listeners pass
 * only the page's activity to dismissDialog instead.
 */
package com.ss.android.lark.conditional.access.nopermission.manager

import android.content.DialogInterface
import com.ss.android.lark.conditional.access.nopermission.ui.NoPermissionPage
import com.ss.android.lark.conditional.access.traffic.InternalSecurityAction
import com.ss.android.lark.security.compliance.infra.log.ScsLogger

/**
 * 设备归属弹框声明按钮监听器；
 */
internal class DeviceOwnershipDeclareListener(
    private val page: NoPermissionPage,
    private val action: InternalSecurityAction
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        ScsLogger.info("SecurityPolicy_SecurityPolicyDialogActionManager", "DeviceOwnershipDialog  declare button click.")
        SecurityPolicyDialogActionManager.instance.dismissDialogWithAction(page, dialog, action)
    }
}
