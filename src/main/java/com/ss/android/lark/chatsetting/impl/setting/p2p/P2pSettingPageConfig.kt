package com.ss.android.lark.chatsetting.impl.setting.p2p

import com.ss.android.lark.chatsetting.impl.common_view.page.ChatSettingPageConfig
import com.ss.android.lark.kacrc.R

class P2pSettingPageConfig : ChatSettingPageConfig(R.string.Lark_Group_Settings_Title, listOf(GENERAL))
