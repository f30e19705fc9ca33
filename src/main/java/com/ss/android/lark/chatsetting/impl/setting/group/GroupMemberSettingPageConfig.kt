package com.ss.android.lark.chatsetting.impl.setting.group

import com.ss.android.lark.chatsetting.impl.common_view.page.ChatSettingPageConfig
import com.ss.android.lark.kacrc.R

class GroupMemberSettingPageConfig : ChatSettingPageConfig(R.string.Lark_Group_Settings_GroupTitle, listOf(GENERAL))
