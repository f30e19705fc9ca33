package com.ss.android.lark.team.page.chat_type

import com.ss.android.lark.chat.entity.chat.TeamChatType

/** One chat type to pick; a disabled one shows its tip when tapped. */
data class ChatTypeItem(
    val chatType: TeamChatType,
    val titleResId: Int,
    val descResId: Int,
    val isSelected: Boolean,
    val isEnabled: Boolean,
    val tipResId: Int?
)

interface ChatTypeSelectView {
    fun onItemClick(data: ChatTypeItem)
}
