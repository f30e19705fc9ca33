package com.ss.android.vc.common.utils

import com.norriren.component.universe_design.toast.UDToast
import com.ss.android.lark.utils.LarkContext

object ToastUtils {
    @JvmStatic
    fun showToast(resId: Int) {
        val app = LarkContext.getApplication()
        UDToast.show(app, app.getString(resId))
    }
}
