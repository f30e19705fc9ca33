/*
 * Runnable that, when run, resolves the failure text through AuditUtilsV2.getAuthFailedMessage and
 * shows it as a UDToast on the given context.
 */
package com.ss.android.lark.auditsdk.v2.utils

import android.content.Context
import com.norriren.component.universe_design.toast.UDToast
import com.ss.android.lark.log.Log

internal class ShowAuthFailedToastTask(
    private val resId: Int?,
    private val message: String?,
    private val blockedActionResId: Int?,
    private val context: Context
): Runnable {
    override fun run() {
        // 根据不同情况展示不同的错误message
        val msg = AuditUtilsV2.getAuthFailedMessage(
            resId = resId,
            message = message,
            blockedActionResId = blockedActionResId
        )
        // A null message means nothing is logged or shown.
        msg?.let {
            Log.i("AuditUtilsV2", "Show authorization failed toast, msg = ${msg}")
            UDToast.show(context, it)
        }
    }
}
