package com.ss.android.lark.upgrade.setting.version

import com.google.gson.annotations.SerializedName
import com.ss.android.lark.appsetting.annotation.AppConfig

/** The newest app version, as the settings server delivers it; empty until delivered. */
@AppConfig(key = "app_upgrade")
class UpgradeConfig {
    @SerializedName("latest_version")
    var latestVersion: String = ""
}
