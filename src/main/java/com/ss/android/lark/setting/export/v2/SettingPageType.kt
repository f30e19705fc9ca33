package com.ss.android.lark.setting.export.v2

enum class SettingPageType {
    SYSTEM_SETTING
}
