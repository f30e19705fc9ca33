/*
 * Cancel handler for the device certificate dialog that only dismisses and logs. It leaves the
 * shared disposables untouched, so an authentication that has already started keeps its
 * subscription and its handlers can still report.
 */
package com.ss.android.lark.conditional.access.nopermission.manager

import android.content.DialogInterface
import com.ss.android.lark.conditional.access.nopermission.ui.NoPermissionPage
import com.ss.android.lark.security.compliance.infra.log.ScsLogger

/**
 * 设备证书弹框取消按钮的点击监听器：关闭弹框；
 */
internal class DeviceCertCancelListener(
    private val page: NoPermissionPage
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        SecurityPolicyDialogActionManager.instance.dismissDialog(page.getActivity(), dialog)
        ScsLogger.info("SecurityPolicy_SecurityPolicyDialogActionManager", "DeviceCertDialog cancel button click.")
    }
}
