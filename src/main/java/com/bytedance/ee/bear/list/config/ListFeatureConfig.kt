package com.bytedance.ee.bear.list.config

import com.bytedance.ee.bear.appsetting.AppSettings

/** The docs lists' feature switches, read from the app settings on each call. */
object ListFeatureConfig {
    @JvmStatic
    fun isV2Enabled(): Boolean = AppSettings.getInstance().isEnabled("ccm.space.folder_v2")

    @JvmStatic
    fun isMyLibraryEnabled(): Boolean = AppSettings.getInstance().isEnabled("ccm.wiki.my_library")

    @JvmStatic
    fun isMyLibraryEntryEnabled(): Boolean = AppSettings.getInstance().isEnabled("ccm.wiki.my_library_entry")
}
