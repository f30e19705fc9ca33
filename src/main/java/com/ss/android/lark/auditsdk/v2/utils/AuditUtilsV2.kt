/*
 * Resolves the text shown when an authorization check fails and displays it either as a toast or
 * as a dialog. The show methods do no display work directly: they wrap their arguments in a
 * Runnable task and hand it to UICallbackExecutor. When the task runs, it calls back into
 * getAuthFailedMessage and, for dialogs, into showInfoDialog. A feature-gate flag is also exposed
 * here and read only once.
 */
package com.ss.android.lark.auditsdk.v2.utils

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import com.norriren.component.universe_design.dialog.UDDialogBuilder
import com.norriren.framework.callback.UICallbackExecutor
import com.ss.android.lark.kacrc.R
import com.ss.android.lark.log.Log
import com.ss.android.lark.utils.UIHelper

object AuditUtilsV2 {

    /**
     * The lazy delegate invokes the lambda object on first access and caches the Boolean, so later
     * calls never query feature gating again.
     */
    private val enableAuthForMe by lazy {
        IsEnableAuthForMeLambda()
    }

    /**
     * A null id yields an empty string; otherwise the BlockedAction placeholder is filled with the
     * string for that id.
     */
    private fun formatBlockedAction(blockedActionResId: Int?): String =
        blockedActionResId?.let {
            UIHelper.mustacheFormat(
                R.string.Lark_Audit_BlockedActionsDueToPermissionSettings,
                "BlockedAction",
                UIHelper.getString(blockedActionResId)
            )
        } ?: ""

    /**
     * Priority is resId, then message, then blockedActionResId; for example resId=null,
     * message="x", blockedActionResId=5 gives "x". Null is returned only when all three are null.
     */
    fun getAuthFailedMessage(resId: Int?, message: String?, blockedActionResId: Int?): String? =
        when {
            resId != null -> UIHelper.getString(resId)
            message != null -> message
            blockedActionResId != null -> formatBlockedAction(blockedActionResId)
            else -> {
                Log.e("AuditUtilsV2", "No message to display on check authorization failed")
                null
            }
        }

    /**
     * 展示授权失败Toast
     * <p>
     * 参数中 `resId` 、`message`、`blockedActionResId`， 以 `resId` 优先；若都无效，则不展示
     */
    fun showAuthFailedToast(context: Context, resId: Int?, message: String?, blockedActionResId: Int?) {
        // The message is resolved when the task runs, not at call time.
        UICallbackExecutor.execute(ShowAuthFailedToastTask(resId, message, blockedActionResId, context))
    }

    /**
     * 判断是否开启，由 FG lark.file-policy-management-chat 控制，只读取一次
     */
    fun isEnableAuthForMe() = enableAuthForMe

    /**
     * 展示授权失败对话框
     * <p>
     * 参数中 `resId` 、`message`、`blockedActionResId`， 以 `resId` 优先；若都无效，则不展示
     */
    fun showAuthFailedDialog(context: Context, resId: Int?, message: String?, blockedActionResId: Int?, titleResId: Int?, listener: DialogInterface.OnDismissListener?) {
        UICallbackExecutor.execute(ShowAuthFailedDialogTask(resId, message, blockedActionResId, context, titleResId, listener))
    }

    /**
     * The dialog is built only for an Activity context; any other context is logged and skipped,
     * so the dismiss listener never fires. The single action button has a null click handler.
     */
    fun showInfoDialog(context: Context, message: String?, titleResId: Int?, listener: DialogInterface.OnDismissListener?) {
        if (context is Activity) {
            UDDialogBuilder(context)
                .title(titleResId ?: R.string.Lark_IM_NoPermissionToPreviewOrView_Title)
                .message(message)
                .addActionButton(R.id.ud_dialog_btn_primary, R.string.Lark_Group_RevokeIKnow, null)
                .onDismissListener(listener)
                .show()
        } else {
            Log.i("AuditUtilsV2", "context is not Activity")
        }
    }

}
