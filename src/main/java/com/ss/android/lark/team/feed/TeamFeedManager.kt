package com.ss.android.lark.team.feed

import com.ss.android.lark.team.entity.TeamFeedAction
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** The team feed's state: the team it shows and the teams' unread counts. */
class TeamFeedManager private constructor() {
    private val selectedTeam = MutableStateFlow<Long?>(null)
    private val unreadCounts = MutableStateFlow<Map<Long, Int>>(emptyMap())

    fun dispatch(action: TeamFeedAction) {
        when (action) {
            is TeamFeedAction.SelectTeamAction -> selectedTeam.value = action.teamId
        }
    }

    fun selectedTeam(): StateFlow<Long?> = selectedTeam

    fun teamUnreadCounts(): StateFlow<Map<Long, Int>> = unreadCounts

    companion object {
        private val INSTANCE = TeamFeedManager()

        @JvmStatic
        fun getInstance(): TeamFeedManager = INSTANCE
    }
}
