/*
 * On confirm, closes the fragment's dialog and passes the fragment's current selection to its
 * callback as an array.
 */
package com.bytedance.ee.bear.bitable.newform.notification

import com.bytedance.ee.log.Logger
import com.ss.android.lark.picker.config.OnPickerConfirmListener

class NavConfirmListener(private val fragment: ContactChooseFragment) : OnPickerConfirmListener {

    override fun onConfirmed() {
        Logger.d("ContactChooseFragment", "onConfirmed")
        fragment.dialog?.dismiss()
        // The dialog is dismissed first, and a null callback means the selection is not reported.
        fragment.callback?.onConfirmed(fragment.selectedItems.toTypedArray())
    }
}
