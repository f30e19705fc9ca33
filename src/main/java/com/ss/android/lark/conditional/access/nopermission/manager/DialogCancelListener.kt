/*
 * Cancel callback, for example for back press, that routes dismissal through the shared manager
 * with a fixed activity rather than a page.
 */
package com.ss.android.lark.conditional.access.nopermission.manager

import android.app.Activity
import android.content.DialogInterface

/**
 * 弹框被取消时关闭弹框；
 */
internal class DialogCancelListener(private val activity: Activity) : DialogInterface.OnCancelListener {
    override fun onCancel(dialog: DialogInterface) {
        SecurityPolicyDialogActionManager.instance.dismissDialog(activity, dialog)
    }
}
