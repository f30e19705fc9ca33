package com.ss.android.lark.chatsetting.impl.setting.group

import com.ss.android.lark.chatsetting.impl.common_view.page.ChatSettingPageConfig
import com.ss.android.lark.kacrc.R

class GroupSettingPageConfig : ChatSettingPageConfig(R.string.Lark_Group_Settings_GroupTitle,
    listOf(Section(R.string.Lark_Group_Settings_General, listOf(ITEM_TRANSLATE_ASSISTANT, ITEM_SHARE_GROUP))))
