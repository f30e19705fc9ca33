/*
 * Boolean result callback that branches on the flag. On true, it opens the device declare page
 * through the service locator's device service, using the application context and that context's
 * session. On false, it reports code 31 with the stored action.
 */
package com.ss.android.lark.conditional.access.nopermission.manager

import com.ss.android.lark.conditional.access.AccessServiceLocator
import com.ss.android.lark.conditional.access.traffic.InternalSecurityAction
import com.ss.android.lark.passportc.convention.SessionHelper
import com.ss.android.lark.utils.LarkContext

/**
 * 结果为 true 时打开声明页，否则按类型 31 继续处理；
 */
internal class AuthResultHandler(
    private val action: InternalSecurityAction
) : (Boolean) -> Unit {
    override fun invoke(result: Boolean) {
        if (result) {
            val lContext = LarkContext.getApplication()
            // The stored action is not used on this branch; only the false branch reports it.
            AccessServiceLocator.instance.getDependency().getDeviceService()
                .openDeclarePage(lContext, SessionHelper.getSession(lContext))
        } else {
            SecurityPolicyDialogActionManager.instance.reportResult(31, action)
        }
    }
}
