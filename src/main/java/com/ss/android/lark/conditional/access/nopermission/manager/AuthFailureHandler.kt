/*
 * Failure callback for the device-authentication subscription in DialogShowRunnable; any error,
 * whatever its kind, reports code 23 with the stored action.
 */
package com.ss.android.lark.conditional.access.nopermission.manager

import com.ss.android.lark.conditional.access.traffic.InternalSecurityAction

/**
 * 设备认证出错时按类型 23 处理；
 */
internal class AuthFailureHandler(
    private val action: InternalSecurityAction
) : (Throwable) -> Unit {
    override fun invoke(err: Throwable) {
        SecurityPolicyDialogActionManager.instance.reportResult(23, action)
    }
}
