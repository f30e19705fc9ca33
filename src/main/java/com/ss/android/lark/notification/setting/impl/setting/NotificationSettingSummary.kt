/*
 * Gives Java callers a null-tolerant entry point: it returns an empty string for absent settings
 * and the enabled option names otherwise.
 */
package com.ss.android.lark.notification.setting.impl.setting

import com.ss.android.lark.usersetting.entity.NotificationSettingV2

object NotificationSettingSummary {
    @JvmStatic
    fun summarize(settings: NotificationSettingV2?): String {
        if (settings == null) return ""
        return settings.collectEnabledOptionNames()
    }
}
