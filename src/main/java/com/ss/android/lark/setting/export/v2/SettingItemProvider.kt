package com.ss.android.lark.setting.export.v2

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import com.ss.android.lark.passportc.entity.UserSession
import com.ss.android.lark.setting.export.SettingItem

/**
 * Contributes rows to settings pages; null when it has none for the page.
 */
interface SettingItemProvider {
    fun getSettingItems(
        context: Context,
        lifecycleOwner: LifecycleOwner,
        pageType: SettingPageType,
        userSession: UserSession
    ): List<SettingItem>?
}
