package com.ss.android.lark.mail.impl.utils.toast

import com.norriren.component.universe_design.toast.UDToast
import com.ss.android.lark.utils.LarkContext

/** The mail module's toasts (a: a text resource). */
object MailToast {
    @JvmStatic
    fun a(textRes: Int) {
        UDToast.show(LarkContext.getApplication(), textRes)
    }

    @JvmStatic
    fun showToast(textRes: Int) = a(textRes)
}
