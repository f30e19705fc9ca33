package com.ss.android.lark.applock.util

import android.content.Context
import com.norriren.component.universe_design.toast.UDToast

object AppLockUtils {
    @JvmStatic
    fun showToast(context: Context, resId: Int) = UDToast.show(context, resId)
}
