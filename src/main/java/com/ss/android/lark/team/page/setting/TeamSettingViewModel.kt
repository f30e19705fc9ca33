package com.ss.android.lark.team.page.setting

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.norriren.framework.callback.Entity.ErrorResult
import com.norriren.framework.callback.IGetDataCallback
import com.ss.android.lark.team.entity.Team
import com.ss.android.lark.team.entity.TeamResult
import com.ss.android.lark.team.service.TeamService
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map

/** What the settings page asks of its screen. */
sealed class TeamSettingEvent {
    object CloseEvent : TeamSettingEvent()
    data class ErrorEvent(val error: Throwable?) : TeamSettingEvent()
    object MemberQuitEvent : TeamSettingEvent()
    object OwnerQuitEvent : TeamSettingEvent()
    data class TransferOwnerEvent(val team: Team) : TeamSettingEvent()
    object TeamDeletedEvent : TeamSettingEvent()
}

/** A team's settings: the team as the client core has it, leaving it, giving it away and disbanding it. */
class TeamSettingViewModel(savedStateHandle: SavedStateHandle) : ViewModel() {
    /** The team as the page opened with it. */
    val initialTeam: Team = savedStateHandle.get<Team>(KEY_TEAM) ?: Team(0L, "", "", "", "", 0, 0, false)
    private val teamService = TeamService()
    private val team = MutableStateFlow(initialTeam)
    val teamState: StateFlow<Team> = team
    val showDisbandState = team.map { it.userRole == Team.ROLE_OWNER }
    val settingEvent = MutableSharedFlow<TeamSettingEvent>(extraBufferCapacity = 1)
    val teamDeleteFlow = team.filter { it.isDissolved }.map { }

    init {
        teamService.getTeam(initialTeam.id, object : IGetDataCallback<Team> {
            override fun onSuccess(data: Team) {
                team.value = data
            }

            override fun onError(err: ErrorResult) {
                settingEvent.tryEmit(TeamSettingEvent.ErrorEvent(err))
            }
        })
    }

    /** The owner of a team with others in it gives it away first; the last one left disbands it. */
    fun showQuitTeamDialog() {
        val current = team.value
        settingEvent.tryEmit(when {
            current.userRole != Team.ROLE_OWNER -> TeamSettingEvent.MemberQuitEvent
            current.memberCount <= 1 -> TeamSettingEvent.OwnerQuitEvent
            else -> TeamSettingEvent.TransferOwnerEvent(current)
        })
    }

    fun quitTeam() = teamService.quitTeam(team.value.id, null, closeWhenDone())

    fun transferOwnerAndQuitTeam(newOwnerId: String) = teamService.quitTeam(team.value.id, newOwnerId, closeWhenDone())

    fun disbandTeam() = teamService.disbandTeam(team.value.id, object : IGetDataCallback<TeamResult> {
        override fun onSuccess(data: TeamResult) {
            team.value = data.team
            settingEvent.tryEmit(TeamSettingEvent.TeamDeletedEvent)
        }

        override fun onError(err: ErrorResult) {
            settingEvent.tryEmit(TeamSettingEvent.ErrorEvent(err))
        }
    })

    private fun closeWhenDone() = object : IGetDataCallback<TeamResult> {
        override fun onSuccess(data: TeamResult) {
            team.value = data.team
            settingEvent.tryEmit(TeamSettingEvent.CloseEvent)
        }

        override fun onError(err: ErrorResult) {
            settingEvent.tryEmit(TeamSettingEvent.ErrorEvent(err))
        }
    }

    companion object {
        const val KEY_TEAM = "intent_team"
    }
}
