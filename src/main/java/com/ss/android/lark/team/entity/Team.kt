package com.ss.android.lark.team.entity

import java.io.Serializable

/** A team, with the current user's role in it. */
data class Team(
    val id: Long,
    val name: String,
    val description: String,
    val ownerId: String,
    val avatarKey: String,
    val memberCount: Int,
    val userRole: Int,
    val isDissolved: Boolean
) : Serializable {
    /** The owner and the admins manage the team's chats. */
    fun isAdmin(): Boolean = userRole >= ROLE_ADMIN

    companion object {
        const val ROLE_MEMBER = 1
        const val ROLE_ADMIN = 2
        const val ROLE_OWNER = 3
    }
}

/** A member of a team, with their role (1 member, 2 admin, 3 owner). */
data class TeamMemberInfo(val userId: String, val name: String, val role: Int) : Serializable

/** The team as saved by an update. */
data class TeamResult(val team: Team)

/** What the team feed is told to do. */
sealed class TeamFeedAction {
    data class SelectTeamAction(val teamId: Long) : TeamFeedAction()
}

/** What happened to pushed team items. */
enum class PushItemsAction(val value: Int) {
    UNKNOWN(0),
    UPSERT(1),
    DELETE(2);

    companion object {
        @JvmStatic
        fun fromValue(value: Int): PushItemsAction = values().firstOrNull { it.value == value } ?: UNKNOWN
    }
}

/** Pushed team items, with their teams by id. */
data class PushItemsResult(
    val action: PushItemsAction,
    val items: List<com.ss.android.lark.chat.entity.Item>,
    val teams: Map<Long, Team>
)

/** A team offered for a chat, and whether the chat is already in it. */
data class TeamItem(val team: Team, val isBound: Boolean)
