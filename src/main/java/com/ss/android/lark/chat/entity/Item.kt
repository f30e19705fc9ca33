package com.ss.android.lark.chat.entity

import com.ss.android.lark.chat.entity.chat.TeamChatType
import java.io.Serializable

/** A chat's place in a team's feed: the team (parent), the chat (entity), its type there and whether it is hidden. */
data class Item(
    val id: Long,
    val parentId: Long,
    val entityId: Long,
    val chatType: TeamChatType,
    val isHidden: Boolean
) : Serializable
