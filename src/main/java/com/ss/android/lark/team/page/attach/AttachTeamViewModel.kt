/*
 * Combines the data manager's loading flag, its team list and the bound team ids into one integer
 * state. The result is a StateFlow that starts eagerly in viewModelScope, holds STATE_LOADING
 * until the first value, and drops no state while the view model lives.
 */
package com.ss.android.lark.team.page.attach

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn

class AttachTeamViewModel(savedStateHandle: SavedStateHandle) : BaseAttachTeamViewModel(savedStateHandle) {
    // Bound only when every loaded team is already among the bound team ids.
    val state = combine(dataManager.isLoadingFlow(), dataManager.teamsFlow(), boundTeamIdsState) { isLoading, teams, boundTeamIds ->
        when {
            teams.isEmpty() && isLoading -> STATE_LOADING
            // The size check rules out a bound state cheaply before the id scan. An empty list
            // that is not loading counts as bound, because an empty id set is contained in any
            // set.
            teams.size <= boundTeamIds.size -> {
                if (boundTeamIds.containsAll(teams.map { it.team.id }.toSet())) {
                    STATE_BOUND
                } else {
                    STATE_UN_BOUND
                }
            }
            else -> STATE_UN_BOUND
        }
    }.stateIn(viewModelScope, SharingStarted.Eagerly, STATE_LOADING)

    companion object {
        const val STATE_LOADING = 0
        const val STATE_BOUND = 1
        const val STATE_UN_BOUND = 2
    }
}
