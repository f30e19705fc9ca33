/*
 * Acknowledge-button handler for the declare-page hint dialog. It dismisses the dialog through the
 * shared manager, using the page's activity, and then logs the click. It reports no code and
 * leaves subscriptions alone.
 */
package com.ss.android.lark.conditional.access.nopermission.manager

import android.content.DialogInterface
import com.ss.android.lark.conditional.access.nopermission.ui.NoPermissionPage
import com.ss.android.lark.security.compliance.infra.log.ScsLogger

/**
 * 声明页提示弹框“知道了”按钮监听器；
 */
internal class DeclarePageHintAcknowledgeListener(
    private val page: NoPermissionPage
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        SecurityPolicyDialogActionManager.instance.dismissDialog(page.getActivity(), dialog)
        ScsLogger.info("SecurityPolicy_SecurityPolicyDialogActionManager", "DeviceDeclarePageHintDialog got it button click.")
    }
}
