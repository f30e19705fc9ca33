/*
 * Cancel-button handler for the device certificate retry dialog. It dismisses through the shared
 * manager and logs the click, without reporting a code or clearing the shared disposables.
 */
package com.ss.android.lark.conditional.access.nopermission.manager

import android.content.DialogInterface
import com.ss.android.lark.conditional.access.nopermission.ui.NoPermissionPage
import com.ss.android.lark.security.compliance.infra.log.ScsLogger

/**
 * 设备证书重试弹框取消按钮的点击监听器：关闭弹框；
 */
internal class DeviceCertRetryCancelListener(
    private val page: NoPermissionPage
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        SecurityPolicyDialogActionManager.instance.dismissDialog(page.getActivity(), dialog)
        ScsLogger.info("SecurityPolicy_SecurityPolicyDialogActionManager", "DeviceCertRetryDialog cancel button click.")
    }
}
