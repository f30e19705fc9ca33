/*
 * Button handler for the device certificate success dialog. It dismisses through the shared
 * manager with the page's activity and logs the click, with no report and no subscription cleanup.
 */
package com.ss.android.lark.conditional.access.nopermission.manager

import android.content.DialogInterface
import com.ss.android.lark.conditional.access.nopermission.ui.NoPermissionPage
import com.ss.android.lark.security.compliance.infra.log.ScsLogger

/**
 * 设备证书成功弹框按钮的点击监听器：关闭弹框；
 */
internal class DeviceCertSuccessListener(
    private val page: NoPermissionPage
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        SecurityPolicyDialogActionManager.instance.dismissDialog(page.getActivity(), dialog)
        ScsLogger.info("SecurityPolicy_SecurityPolicyDialogActionManager", "DeviceCertSuccessDialog button click.")
    }
}
