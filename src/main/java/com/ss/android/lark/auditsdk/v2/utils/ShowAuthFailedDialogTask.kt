/*
 * Runnable that, when run, resolves the failure text through AuditUtilsV2.getAuthFailedMessage and
 * shows it with showInfoDialog, passing the title and dismiss listener through unchanged.
 */
package com.ss.android.lark.auditsdk.v2.utils

import android.content.Context
import android.content.DialogInterface
import com.ss.android.lark.log.Log

internal class ShowAuthFailedDialogTask(
    private val resId: Int?,
    private val message: String?,
    private val blockedActionResId: Int?,
    private val context: Context,
    private val titleResId: Int?,
    private val listener: DialogInterface.OnDismissListener?
): Runnable {
    override fun run() {
        // 根据不同情况展示不同的错误message
        val msg = AuditUtilsV2.getAuthFailedMessage(
            resId = resId,
            message = message,
            blockedActionResId = blockedActionResId
        )
        // If every source was null, no dialog is shown and the listener is never attached.
        msg?.let {
            Log.i("AuditUtilsV2", "Show authorization failed dialog, msg = ${msg}")
            AuditUtilsV2.showInfoDialog(context = context, message = it, titleResId = titleResId, listener = listener)
        }
    }
}
