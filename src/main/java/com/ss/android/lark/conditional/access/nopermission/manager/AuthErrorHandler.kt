/*
 * Error callback usable as a plain function; it ignores what the Throwable says and reports the
 * fixed code 32 with its stored action.
 */
package com.ss.android.lark.conditional.access.nopermission.manager

import com.ss.android.lark.conditional.access.traffic.InternalSecurityAction

/**
 * 出错时按类型 32 继续处理；
 */
internal class AuthErrorHandler(
    private val action: InternalSecurityAction
) : (Throwable) -> Unit {
    override fun invoke(err: Throwable) {
        SecurityPolicyDialogActionManager.instance.reportResult(32, action)
    }
}
