package com.ss.android.lark.team.feed.hiddenlist

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.norriren.framework.callback.Entity.ErrorResult
import com.norriren.framework.callback.IGetDataCallback
import com.ss.android.lark.team.api.entity.TeamChat
import com.ss.android.lark.team.feed.ChatVisibleResult
import com.ss.android.lark.team.service.TeamService
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull

/** A team's hidden chats, and showing one again. */
class HiddenChatListViewModel(savedStateHandle: SavedStateHandle) : ViewModel() {
    private val teamId: Long = savedStateHandle.get<Long>(KEY_TEAM_ID) ?: 0L
    private val teamService = TeamService()
    private val chats = MutableStateFlow<List<TeamChat>?>(null)
    val chatListState = chats.filterNotNull()
    val chatVisibilityUpdateFlow = MutableSharedFlow<ChatVisibleResult>(extraBufferCapacity = 1)

    init {
        load()
    }

    fun setChatVisible(chat: TeamChat) {
        teamService.updateTeamChatHidden(teamId, chat.chatId, false, object : IGetDataCallback<TeamChat> {
            override fun onSuccess(data: TeamChat) {
                chatVisibilityUpdateFlow.tryEmit(ChatVisibleResult.Success)
                load()
            }

            override fun onError(err: ErrorResult) {
                chatVisibilityUpdateFlow.tryEmit(ChatVisibleResult.Failure(err))
            }
        })
    }

    private fun load() {
        teamService.getTeamChats(teamId, object : IGetDataCallback<List<TeamChat>> {
            override fun onSuccess(data: List<TeamChat>) {
                chats.value = data.filter { it.item?.isHidden == true }
            }

            override fun onError(err: ErrorResult) {
                chats.value = emptyList()
            }
        })
    }

    companion object {
        const val KEY_TEAM_ID = "intent_team_id"
    }
}
