/*
 * Cancel handler for the device certificate dialog that, unlike DeviceCertCancelListener, also
 * clears the manager's shared disposables before dismissing and logging.
 */
package com.ss.android.lark.conditional.access.nopermission.manager

import android.content.DialogInterface
import com.ss.android.lark.conditional.access.nopermission.ui.NoPermissionPage
import com.ss.android.lark.security.compliance.infra.log.ScsLogger

/**
 * 设备证书弹框取消按钮的点击监听器：清除进行中的订阅并关闭弹框；
 */
internal class DeviceCertCancelClearListener(
    private val page: NoPermissionPage
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        // DialogShowRunnable passes this shared container when it subscribes to device
        // authentication. Clearing it here comes before dismissal, and it affects every
        // subscription held there, not only this dialog's.
        SecurityPolicyDialogActionManager.disposables.clear()
        SecurityPolicyDialogActionManager.instance.dismissDialog(page.getActivity(), dialog)
        ScsLogger.info("SecurityPolicy_SecurityPolicyDialogActionManager", "DeviceCertDialog cancel button click.")
    }
}
