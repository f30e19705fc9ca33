/*
 * Button handler for the device ownership no-switch dialog. It dismisses through the shared
 * manager with the page's activity and then logs, with no report and no subscription cleanup.
 */
package com.ss.android.lark.conditional.access.nopermission.manager

import android.content.DialogInterface
import com.ss.android.lark.conditional.access.nopermission.ui.NoPermissionPage
import com.ss.android.lark.security.compliance.infra.log.ScsLogger

/**
 * 设备归属无切换弹框按钮监听器：关闭弹框；
 */
internal class DeviceOwnershipNoSwitchListener(
    private val page: NoPermissionPage
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        SecurityPolicyDialogActionManager.instance.dismissDialog(page.getActivity(), dialog)
        ScsLogger.info("SecurityPolicy_SecurityPolicyDialogActionManager", "DeviceOwnershipNoSwitchDialog button click.")
    }
}
