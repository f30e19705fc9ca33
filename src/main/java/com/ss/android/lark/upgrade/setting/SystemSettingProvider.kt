/*
 * Supplies entries for the settings screen. When asked for the system settings page, it returns an
 * about item and an upgrade item, each built from the caller's context. For every other page type
 * it returns null, and the annotation marks the class as a settings item plugin.
 */
package com.ss.android.lark.upgrade.setting

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import com.bytedance.covode.number.Covode
import com.ss.android.lark.passportc.entity.UserSession
import com.ss.android.lark.setting.export.SettingItem
import com.ss.android.lark.setting.export.v2.SettingItemPlugin
import com.ss.android.lark.setting.export.v2.SettingItemProvider
import com.ss.android.lark.setting.export.v2.SettingPageType
import com.ss.android.lark.upgrade.setting.about.item.AboutSettingItem
import com.ss.android.lark.upgrade.setting.version.UpgradeSettingItem

@SettingItemPlugin
class SystemSettingProvider : SettingItemProvider {
    companion object {
        init {
            Covode.recordClassIndex(163210)
        }
    }

    override fun getSettingItems(
        context: Context,
        lifecycleOwner: LifecycleOwner,
        pageType: SettingPageType,
        userSession: UserSession
    ): List<SettingItem>? {
        // Only this page type gets items. The list is built fresh on each call, so callers may
        // change it.
        if (pageType == SettingPageType.SYSTEM_SETTING) {
            return mutableListOf<SettingItem>().apply {
                add(AboutSettingItem(context))
                add(UpgradeSettingItem(context))
            }
        }
        // Other pages get null rather than an empty list, so callers must check for null.
        return null
    }
}
