package com.ss.android.lark.chatsetting.impl.group.ownership.page

import com.ss.android.lark.chatsetting.impl.common_view.page.ChatSettingPageConfig
import com.ss.android.lark.kacrc.R

/** A group's restricted mode: who owns what happens to its messages. */
class GroupOwnershipPageConfig : ChatSettingPageConfig(R.string.Lark_Group_Settings_RestrictedMode,
    listOf(Section(R.string.Lark_Group_Settings_RestrictedMode, listOf(ITEM_SELF_DESTRUCT_TIMER))))
