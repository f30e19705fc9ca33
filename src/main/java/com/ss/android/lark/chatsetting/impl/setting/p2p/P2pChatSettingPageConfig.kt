package com.ss.android.lark.chatsetting.impl.setting.p2p

import com.ss.android.lark.chatsetting.impl.common_view.page.ChatSettingPageConfig
import com.ss.android.lark.kacrc.R

class P2pChatSettingPageConfig : ChatSettingPageConfig(R.string.Lark_Group_Settings_ChatTitle, listOf(GENERAL))
