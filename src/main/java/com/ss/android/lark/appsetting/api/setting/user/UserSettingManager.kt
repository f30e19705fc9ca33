package com.ss.android.lark.appsetting.api.setting.user

import android.content.Context
import com.ss.android.lark.utils.LarkContext
import javax.inject.Inject

/** The signed-in user's own settings, kept on the device. */
class UserSettingManager @Inject constructor() {
    private val prefs get() = LarkContext.getApplication().getSharedPreferences("user_settings", Context.MODE_PRIVATE)

    /** Whether the app offers updates by itself (the user can turn this off). */
    fun isAutoUpgradeEnabled(): Boolean = prefs.getBoolean("auto_upgrade", true)
}
