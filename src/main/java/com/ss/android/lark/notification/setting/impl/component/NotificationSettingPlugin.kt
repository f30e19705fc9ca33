/*
 * Adds a notification setting entry to the settings screens. The provider returns a one-item list
 * holding a NotificationSettingItem only for the system setting page.
 */
package com.ss.android.lark.notification.setting.impl.component

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import com.ss.android.lark.passportc.entity.UserSession
import com.ss.android.lark.setting.export.SettingItem
import com.ss.android.lark.setting.export.v2.SettingItemPlugin
import com.ss.android.lark.setting.export.v2.SettingItemProvider
import com.ss.android.lark.setting.export.v2.SettingPageType

@SettingItemPlugin
class NotificationSettingPlugin : SettingItemProvider {
    override fun getSettingItems(
        context: Context,
        lifecycleOwner: LifecycleOwner,
        pageType: SettingPageType,
        userSession: UserSession
    ): List<SettingItem>? {
        // Every other page type gets null rather than an empty list. The context is the only
        // argument passed on to the item.
        return when (pageType) {
            SettingPageType.SYSTEM_SETTING -> mutableListOf<SettingItem>(NotificationSettingItem(context))
            else -> null
        }
    }
}
