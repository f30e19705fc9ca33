/*
 * Dialog button handler that discards unsaved edits by finishing the given activity, then
 * dismisses the dialog itself.
 */
package com.ss.android.lark.chatsetting.impl.group.ownership.restricted

import android.content.DialogInterface

internal class QuitDialogListener(
    private val activity: RestrictedModeScopeActivity
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        activity.finish()
        dialog?.dismiss()
    }
}
