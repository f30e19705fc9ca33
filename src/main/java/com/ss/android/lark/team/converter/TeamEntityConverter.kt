package com.ss.android.lark.team.converter

import com.bytedance.lark.pb.im.v1.ChatInfo
import com.ss.android.lark.chat.entity.Item
import com.ss.android.lark.chat.entity.chat.TeamChatType
import com.ss.android.lark.team.api.entity.TeamChat
import com.ss.android.lark.team.entity.Team
import com.bytedance.lark.pb.im.v1.Item as PbItem
import com.bytedance.lark.pb.im.v1.Team as PbTeam

/** Turns the client core's team messages into the team entities; absent fields take their empty values. */
object TeamEntityConverter {
    @JvmStatic
    fun convertTeam(pb: PbTeam): Team = Team(
        pb.id ?: 0L, pb.name.orEmpty(), pb.description.orEmpty(), pb.owner_id.orEmpty(), pb.avatar_key.orEmpty(),
        pb.member_count ?: 0, pb.user_role ?: 0, pb.is_dissolved == true
    )

    @JvmStatic
    fun convertItem(pb: PbItem): Item = Item(
        pb.id ?: 0L, pb.team_id ?: 0L, pb.chat_id ?: 0L, TeamChatType.fromValue(pb.chat_type ?: 0), pb.is_hidden == true
    )

    @JvmStatic
    fun convertChat(pb: ChatInfo, item: PbItem?): TeamChat = TeamChat(
        pb.id ?: 0L, pb.name.orEmpty(), pb.is_secret == true, pb.all_message_visible == true,
        pb.operator_in_chat == true, item?.let { convertItem(it) }
    )
}
