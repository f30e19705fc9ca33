package com.ss.android.lark.team.page.dialog

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.norriren.framework.callback.Entity.ErrorResult
import com.norriren.framework.callback.IGetDataCallback
import com.ss.android.lark.chat.entity.chat.TeamChatType
import com.ss.android.lark.log.Log
import com.ss.android.lark.team.api.entity.TeamChat
import com.ss.android.lark.team.entity.Team
import com.ss.android.lark.team.service.TeamService
import javax.inject.Inject

/** The flow that makes a team's chat open to the team. */
class TeamDialogViewModel @Inject constructor(private val teamService: TeamService) : ViewModel() {
    val initialData = MutableLiveData<TeamDialogState>()
    val allMessageVisibleData = MutableLiveData<AllMessageVisibleState>()
    val setChatOpenData = MutableLiveData<SetChatOpenState>()

    fun loadChat(teamId: Long, chatId: Long) {
        teamService.getTeam(teamId, callback({ initialData.postValue(TeamDialogState.Finish) }) { team ->
            teamService.getTeamChat(teamId, chatId, callback({ initialData.postValue(TeamDialogState.Finish) }) { chat ->
                initialData.postValue(stateOf(team, chat))
            })
        })
    }

    fun setChatAllMessageVisible(teamId: Long, chatId: Long, teamName: String) {
        teamService.setChatAllMessageVisible(chatId, callback({ allMessageVisibleData.postValue(AllMessageVisibleState.CantSet) }) {
            allMessageVisibleData.postValue(AllMessageVisibleState.ShowSetChatOpen(teamId, chatId, teamName))
        })
    }

    fun setTeamChatOpen(teamId: Long, chatId: Long) {
        teamService.updateTeamChatType(teamId, chatId, TeamChatType.OPEN, callback({ setChatOpenData.postValue(SetChatOpenState.Error(it)) }) {
            setChatOpenData.postValue(SetChatOpenState.Success)
        })
    }

    private fun stateOf(team: Team, chat: TeamChat): TeamDialogState {
        val item = chat.item
        return when {
            team.isDissolved || chat.isSecret -> TeamDialogState.UnableToSupport
            item == null -> TeamDialogState.DoneDoneGroup
            item.chatType == TeamChatType.OPEN -> TeamDialogState.AlreadyOpen
            !team.isAdmin() -> TeamDialogState.NoRole
            !chat.operatorInChat -> TeamDialogState.TeamOwnerNoPermission(team.name)
            !chat.allMessageVisible -> TeamDialogState.SetAllMessageVisible(team.id, chat.chatId, team.name)
            else -> TeamDialogState.SetChatOpen(team.id, chat.chatId, team.name)
        }
    }

    private fun <T> callback(onError: (ErrorResult) -> Unit, onSuccess: (T) -> Unit) = object : IGetDataCallback<T> {
        override fun onSuccess(data: T) = onSuccess(data)

        override fun onError(err: ErrorResult) {
            Log.w("TeamDialogViewModel", err.debugMsg)
            onError(err)
        }
    }
}
