package com.ss.android.lark.team.page.member

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.norriren.framework.callback.Entity.ErrorResult
import com.norriren.framework.callback.IGetDataCallback
import com.ss.android.lark.team.entity.Team
import com.ss.android.lark.team.entity.TeamMemberInfo
import com.ss.android.lark.team.entity.TeamResult
import com.ss.android.lark.team.service.TeamService
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map

/** What the members page does: browse, remove members, or pick the new owner. */
enum class MemberPageMode { BrowseList, RemoveMember, TransferOwner }

/** A result to tell: 1 removed, 2 removing failed, 6 owner assigned, 7 assigning failed. */
data class MemberEvent(val type: Int, val error: Throwable? = null)

/** A team's members from the client core, the search over them and the chosen ones. */
class TeamMemberViewModel(savedStateHandle: SavedStateHandle) : ViewModel() {
    private val teamService = TeamService()
    private val team = MutableStateFlow(savedStateHandle.get<Team>(KEY_TEAM) ?: Team(0L, "", "", "", "", 0, 0, false))
    /** Whether the owner leaves once the new owner is picked (the settings page does the leaving). */
    val quitAfterTransfer: Boolean = savedStateHandle.get<Boolean>(KEY_QUIT) == true
    val pageModeState: StateFlow<MemberPageMode> =
        MutableStateFlow(savedStateHandle.get<MemberPageMode>(KEY_MODE) ?: MemberPageMode.BrowseList)
    private val members = MutableStateFlow<List<TeamMemberInfo>?>(null)
    val membersState: StateFlow<List<TeamMemberInfo>?> = members
    val searchKeyState = MutableStateFlow("")
    val searchResultState = combine(members, searchKeyState) { list, key ->
        list.orEmpty().filter { key.isNotBlank() && it.name.contains(key.trim(), ignoreCase = true) }
    }
    private val selected = MutableStateFlow<Set<String>>(emptySet())
    val selectedState: StateFlow<Set<String>> = selected
    val eventFlow = MutableSharedFlow<MemberEvent>(extraBufferCapacity = 1)
    /** The new owner picked, for the caller that leaves the team. */
    val newOwnerFlow = MutableSharedFlow<String>(extraBufferCapacity = 1)
    val teamDeleteFlow = team.filter { it.isDissolved }.map { }

    init {
        load()
    }

    /** The owner is never removed nor picked again. */
    fun isSelectable(member: TeamMemberInfo) = pageModeState.value != MemberPageMode.BrowseList && member.role != Team.ROLE_OWNER

    fun toggle(member: TeamMemberInfo) {
        if (!isSelectable(member)) return
        selected.value = when {
            pageModeState.value == MemberPageMode.TransferOwner -> setOf(member.userId)
            member.userId in selected.value -> selected.value - member.userId
            else -> selected.value + member.userId
        }
    }

    fun confirm() {
        val chosen = selected.value
        if (chosen.isEmpty()) return
        when (pageModeState.value) {
            MemberPageMode.RemoveMember -> teamService.removeMembers(team.value.id, chosen, afterwards(1, 2))
            MemberPageMode.TransferOwner -> if (quitAfterTransfer) {
                newOwnerFlow.tryEmit(chosen.first())
            } else {
                teamService.transferOwner(team.value.id, chosen.first(), afterwards(6, 7))
            }
            MemberPageMode.BrowseList -> Unit
        }
    }

    private fun afterwards(success: Int, failure: Int) = object : IGetDataCallback<TeamResult> {
        override fun onSuccess(data: TeamResult) {
            team.value = data.team
            selected.value = emptySet()
            eventFlow.tryEmit(MemberEvent(success))
            load()
        }

        override fun onError(err: ErrorResult) {
            eventFlow.tryEmit(MemberEvent(failure, err))
        }
    }

    private fun load() {
        teamService.getTeamMembers(team.value.id, object : IGetDataCallback<List<TeamMemberInfo>> {
            override fun onSuccess(data: List<TeamMemberInfo>) {
                members.value = data
            }

            override fun onError(err: ErrorResult) {
                members.value = emptyList()
                eventFlow.tryEmit(MemberEvent(5, err))
            }
        })
    }

    companion object {
        const val KEY_TEAM = "intent_team"
        const val KEY_MODE = "intent_team_members_action"
        const val KEY_QUIT = "intent_quit_after_transfer"
    }
}
