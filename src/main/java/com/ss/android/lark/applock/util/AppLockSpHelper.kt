package com.ss.android.lark.applock.util

import android.content.Context
import android.content.SharedPreferences
import com.ss.android.lark.sp.AbstractSharedPreferences
import com.ss.android.lark.utils.LarkContext

/** The app lock's preferences ("app_lock_sp"). */
class AppLockSpHelper private constructor() : AbstractSharedPreferences() {
    override fun getSharedPreferences(): SharedPreferences =
        LarkContext.getApplication().getSharedPreferences("app_lock_sp", Context.MODE_PRIVATE)

    companion object {
        private val INSTANCE = AppLockSpHelper()

        @JvmStatic
        fun get() = INSTANCE
    }
}
