package com.ss.android.lark.team.api.entity

/** One team update: its template, the value of each template key, and when it happened. */
data class TeamEventContent(val template: String?, val values: Map<String, TeamEventValue>, val createTime: Long?)

/** The value of a template key: its items, joined with the joiner. */
data class TeamEventValue(val items: List<TeamEventItem>, val joiner: String?)

/** A user, chat or team named in an update; for a chat, whether the reader is in it and whether it is open. */
data class TeamEventItem(
    val id: String?,
    val text: String?,
    val type: TeamEventEntityType,
    val operatorInChat: Boolean?,
    val isTeamOpenChat: Boolean?
)

enum class TeamEventEntityType(val value: Int) {
    UNKNOWN(0),
    USER(1),
    CHAT(2),
    TEAM(3);

    companion object {
        @JvmStatic
        fun fromValue(value: Int): TeamEventEntityType = values().firstOrNull { it.value == value } ?: UNKNOWN
    }
}
