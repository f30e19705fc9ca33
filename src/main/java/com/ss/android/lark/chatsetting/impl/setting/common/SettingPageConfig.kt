package com.ss.android.lark.chatsetting.impl.setting.common

import com.ss.android.lark.chatsetting.impl.common_view.page.ChatSettingPageConfig
import com.ss.android.lark.kacrc.R

class SettingPageConfig : ChatSettingPageConfig(R.string.Lark_Group_Settings_Title, listOf(GENERAL))
