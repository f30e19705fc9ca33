/*
 * Button handler for the device OS dialog. Unlike most sibling listeners, it logs before
 * dismissing, so the click is recorded even if dismissal throws; it reports no code.
 */
package com.ss.android.lark.conditional.access.nopermission.manager

import android.content.DialogInterface
import com.ss.android.lark.conditional.access.nopermission.ui.NoPermissionPage
import com.ss.android.lark.security.compliance.infra.log.ScsLogger

/**
 * 设备操作系统弹框按钮监听器；
 */
internal class DeviceOsListener(
    private val page: NoPermissionPage
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        ScsLogger.info("SecurityPolicy_SecurityPolicyDialogActionManager", "DeviceOSDialog button click.")
        SecurityPolicyDialogActionManager.instance.dismissDialog(page.getActivity(), dialog)
    }
}
