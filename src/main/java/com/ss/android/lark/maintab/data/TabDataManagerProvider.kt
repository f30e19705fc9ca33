package com.ss.android.lark.maintab.data

import android.content.Context
import com.ss.android.lark.kacrc.R
import com.ss.android.lark.maintab.export.TabAppInfo
import com.ss.android.lark.utils.LarkContext

object TabDataManagerProvider {
    /** The app's own modules, as the navigation resources list them, over the kept navigation. */
    @JvmStatic
    fun provideTabDataManager(): TabDataManager {
        val context = LarkContext.getApplication()
        val ids = context.resources.getStringArray(R.array.main_tab_app_ids)
        val names = context.resources.getStringArray(R.array.main_tab_app_names)
        val apps = ids.indices.map { TabAppInfo(ids[it], names[it], TabAppInfo.BizType.NATIVE) }
        return TabDataManager(context.getSharedPreferences("main_tab", Context.MODE_PRIVATE), apps)
    }
}
