package com.ss.android.lark.team.api.entity

import com.ss.android.lark.chat.entity.Item
import com.ss.android.lark.chat.entity.chat.Chat
import com.ss.android.lark.team.entity.Team
import java.io.Serializable

/** A chat as a team shows it, with its item in the team when it has one. */
data class TeamChat(
    val chatId: Long,
    val name: String,
    val isSecret: Boolean,
    val allMessageVisible: Boolean,
    val operatorInChat: Boolean,
    val item: Item?
) : Serializable

data class TeamItemsResult(val items: List<Item>, val teams: List<Team>, val chats: List<TeamChat>)

data class TeamsForChatResult(val teams: Map<Long, Team>, val teamsNameWeight: Map<Long, String>)

data class PullTeamEventsResult(val events: List<TeamEventContent>, val nextOffset: Long?, val hasMore: Boolean?)

data class BindTeamChatResult(val team: Team?, val chat: Chat?, val item: Item?)

data class UnbindTeamChatResult(val chat: Chat?, val item: Item?)

data class CreateTeamChatResult(val chat: Chat?)

data class TeamChatPreviews(val chats: List<TeamChat>)
