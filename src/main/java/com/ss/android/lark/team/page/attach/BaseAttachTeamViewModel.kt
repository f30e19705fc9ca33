package com.ss.android.lark.team.page.attach

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.norriren.framework.callback.Entity.ErrorResult
import com.norriren.framework.callback.IGetDataCallback
import com.ss.android.lark.team.api.entity.TeamChat
import com.ss.android.lark.team.entity.Team
import com.ss.android.lark.team.entity.TeamItem
import com.ss.android.lark.team.service.TeamService
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filterNotNull

/** The answer to putting a chat into a team. */
class AttachResult(private val error: Throwable?) {
    fun isSuccess() = error == null

    fun error() = error
}

/** The teams the current user may put the chat into, as the client core has them. */
class AttachTeamDataManager(private val teamService: TeamService) {
    private val loading = MutableStateFlow(true)
    // Null until the client core answers: a combine of these flows then never pairs "loaded" with
    // the teams from before the load.
    private val teams = MutableStateFlow<List<TeamItem>?>(null)

    fun isLoadingFlow(): Flow<Boolean> = loading

    fun teamsFlow(): Flow<List<TeamItem>> = teams.filterNotNull()

    fun load(chatId: Long, onBound: (List<Long>) -> Unit) {
        loading.value = true
        teamService.getTeamsForChat(chatId, object : IGetDataCallback<Pair<List<Team>, List<Long>>> {
            override fun onSuccess(data: Pair<List<Team>, List<Long>>) {
                onBound(data.second)
                teams.value = data.first.map { TeamItem(it, it.id in data.second) }
                loading.value = false
            }

            override fun onError(err: ErrorResult) {
                teams.value = emptyList()
                loading.value = false
            }
        })
    }
}

/**
 * The base of the pages that put a chat into a team: the chat (extra "intent_chat_id"), the teams
 * that hold it already, and the attaching.
 */
abstract class BaseAttachTeamViewModel(savedStateHandle: SavedStateHandle) : ViewModel() {
    val chatId: String = savedStateHandle.get<String>(KEY_CHAT_ID).orEmpty()
    private val crossTenant: Boolean = savedStateHandle.get<Boolean>(KEY_CROSS_TENANT) == true
    private val teamService = TeamService()
    protected val dataManager = AttachTeamDataManager(teamService)
    private val boundTeamIds = MutableStateFlow(savedStateHandle.get<LongArray>(KEY_BOUND_TEAM_IDS)?.toList().orEmpty())
    val boundTeamIdsState: StateFlow<List<Long>> = boundTeamIds
    val attachResultEvent = MutableSharedFlow<AttachResult>(extraBufferCapacity = 1)

    init {
        dataManager.load(chatId.toLongOrNull() ?: 0L) { bound -> boundTeamIds.value = (boundTeamIds.value + bound).distinct() }
    }

    fun isCrossTenant() = crossTenant

    fun alreadyAttached(teamId: Long) = teamId in boundTeamIds.value

    fun attachTeam(teamId: Long) {
        teamService.bindTeamChat(teamId, chatId.toLongOrNull() ?: 0L, object : IGetDataCallback<TeamChat> {
            override fun onSuccess(data: TeamChat) {
                boundTeamIds.value = boundTeamIds.value + teamId
                attachResultEvent.tryEmit(AttachResult(null))
            }

            override fun onError(err: ErrorResult) {
                attachResultEvent.tryEmit(AttachResult(err))
            }
        })
    }

    companion object {
        const val KEY_CHAT_ID = "intent_chat_id"
        const val KEY_CROSS_TENANT = "intent_is_cross_tenant"
        const val KEY_BOUND_TEAM_IDS = "intent_bound_team_ids"
    }
}
