package com.ss.android.lark.team.page.privacy

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.norriren.framework.callback.Entity.ErrorResult
import com.norriren.framework.callback.IGetDataCallback
import com.ss.android.lark.chat.entity.chat.TeamChatType
import com.ss.android.lark.team.api.entity.TeamChat
import com.ss.android.lark.team.service.TeamService
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import java.io.Serializable

/** A team chat's privacy: private (members see it and ask to join) or secret (hidden from the team). */
class ChatPrivacyViewModel(savedStateHandle: SavedStateHandle) : ViewModel() {
    data class Param(
        val teamId: Long,
        val chatId: Long,
        val teamName: String,
        val chatType: TeamChatType
    ) : Serializable {
        val isPrivateEnabled: Boolean get() = chatType == TeamChatType.PRIVATE
        val isSecretEnabled: Boolean get() = chatType == TeamChatType.SECRET
    }

    val param: Param = savedStateHandle.get<Param>(KEY_PARAM) ?: Param(0L, 0L, "", TeamChatType.UNKNOWN)
    private val teamService = TeamService()
    val updateResultFlow = MutableSharedFlow<Result<Any?>>(extraBufferCapacity = 1)
    val showLoadingState = MutableStateFlow(false)

    /** Saves the chosen type; a type switched off leaves the chat open to the team. */
    fun updateSetting(type: TeamChatType, enabled: Boolean) {
        showLoadingState.value = true
        teamService.updateTeamChatType(param.teamId, param.chatId, if (enabled) type else TeamChatType.OPEN,
            object : IGetDataCallback<TeamChat> {
                override fun onSuccess(data: TeamChat) {
                    showLoadingState.value = false
                    updateResultFlow.tryEmit(Result.success(data))
                }

                override fun onError(err: ErrorResult) {
                    showLoadingState.value = false
                    updateResultFlow.tryEmit(Result.failure(err))
                }
            })
    }

    companion object {
        const val KEY_PARAM = "chat_privacy_param"
    }
}
