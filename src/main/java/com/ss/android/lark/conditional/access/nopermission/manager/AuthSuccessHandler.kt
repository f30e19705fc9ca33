/*
 * Success callback paired with AuthFailureHandler in DialogShowRunnable's authentication
 * subscription, so each Single outcome reports 22 or 24 here, or 23 there.
 */
package com.ss.android.lark.conditional.access.nopermission.manager

import com.ss.android.lark.conditional.access.traffic.InternalSecurityAction

/**
 * 设备认证结果为 true 时按类型 22 处理，否则按类型 24 处理；
 */
internal class AuthSuccessHandler(
    private val action: InternalSecurityAction
) : (Boolean) -> Unit {
    override fun invoke(result: Boolean) {
        if (result) {
            SecurityPolicyDialogActionManager.instance.reportResult(22, action)
        } else {
            SecurityPolicyDialogActionManager.instance.reportResult(24, action)
        }
    }
}
