/*
 * A dialog button listener that only dismisses the dialog it was clicked in.
 */
package com.ss.android.vc.common.utils

import android.content.DialogInterface
import com.bytedance.covode.number.Covode

object DismissClickListener : DialogInterface.OnClickListener{
    init {
        Covode.recordClassIndex(168493)
    }

    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
