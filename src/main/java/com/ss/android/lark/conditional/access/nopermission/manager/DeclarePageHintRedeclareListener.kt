/*
 * Re-declare button handler for the declare-page hint dialog. It dismisses the dialog first, then
 * opens the device declare page, then logs the click. No action is stored and no code is reported,
 * so the flow continues only on the declare page.
 */
package com.ss.android.lark.conditional.access.nopermission.manager

import android.content.DialogInterface
import com.ss.android.lark.conditional.access.AccessServiceLocator
import com.ss.android.lark.conditional.access.nopermission.ui.NoPermissionPage
import com.ss.android.lark.passportc.convention.SessionHelper
import com.ss.android.lark.security.compliance.infra.log.ScsLogger
import com.ss.android.lark.utils.LarkContext

/**
 * 声明页提示弹框重新声明按钮监听器；
 */
internal class DeclarePageHintRedeclareListener(
    private val page: NoPermissionPage
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        SecurityPolicyDialogActionManager.instance.dismissDialog(page.getActivity(), dialog)
        val lContext = LarkContext.getApplication()
        // This is the same call as AuthResultHandler's true branch: the application context plus
        // its session from SessionHelper. Both routes therefore reach the declare page in the same
        // way.
        AccessServiceLocator.instance.getDependency().getDeviceService()
            .openDeclarePage(lContext, SessionHelper.getSession(lContext))
        ScsLogger.info("SecurityPolicy_SecurityPolicyDialogActionManager", "DeviceDeclarePageHintDialog re declare button click.")
    }
}
