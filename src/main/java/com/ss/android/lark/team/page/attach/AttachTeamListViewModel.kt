package com.ss.android.lark.team.page.attach

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.ss.android.lark.team.entity.Team
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn

/** The team list of the attach page: each team, marked when it holds the chat already. */
class AttachTeamListViewModel(savedStateHandle: SavedStateHandle) : BaseAttachTeamViewModel(savedStateHandle) {
    val showLoading = dataManager.isLoadingFlow().stateIn(viewModelScope, SharingStarted.Eagerly, true)
    val teamsState = combine(dataManager.teamsFlow(), boundTeamIdsState) { teams, bound ->
        teams.map { it.copy(isBound = it.team.id in bound) }
    }.stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())
}

interface AttachTeamView

interface AttachTeamCallback {
    fun onTeamClick(data: Team)

    fun onClickCreateTeam()
}
