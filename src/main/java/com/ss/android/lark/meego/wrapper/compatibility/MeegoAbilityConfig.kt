/*
 * Settings model bound to the meego_ability_config key; its compatibility section stays null
 * unless the parsed data has that field.
 */
package com.ss.android.lark.meego.wrapper.compatibility

import com.google.gson.annotations.SerializedName
import com.ss.android.lark.appsetting.annotation.AppConfig

@AppConfig(key = "meego_ability_config")
class MeegoAbilityConfig {
    @SerializedName("compatibility")
    var compatibility: CompatibilityConfigValue? = null
        private set
}
