package com.ss.android.vc.dependency

import android.app.Application
import android.content.Context
import com.ss.android.lark.utils.LarkContext

object AppContextProvider {
    @JvmStatic
    fun getAppContext(): Context = LarkContext.getApplication()

    @JvmStatic
    fun getApplication(): Application = LarkContext.getApplication()
}
