/*
 * Dialog button handler that only dismisses the dialog, leaving the screen and its unsaved edits
 * in place.
 */
package com.ss.android.lark.chatsetting.impl.group.ownership.restricted

import android.content.DialogInterface

internal object KeepEditingDialogListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        dialog?.dismiss()
    }
}
