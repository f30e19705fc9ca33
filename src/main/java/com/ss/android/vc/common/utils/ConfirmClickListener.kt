/*
 * A dialog button listener that asks for the floating-window permission for the application
 * context.
 */
package com.ss.android.vc.common.utils

import android.content.DialogInterface
import com.bytedance.covode.number.Covode
import com.ss.android.floatbubble.FloatBubbleManager
import com.ss.android.vc.dependency.AppContextProvider

object ConfirmClickListener : DialogInterface.OnClickListener{
    init {
        Covode.recordClassIndex(168492)
    }

    /**
     * The dialog is not dismissed here, and `which` is ignored, so every button using this
     * listener behaves the same.
     */
    override fun onClick(dialog: DialogInterface, which: Int) {
        FloatBubbleManager.requestFloatPermission(AppContextProvider.getApplication())
    }
}
