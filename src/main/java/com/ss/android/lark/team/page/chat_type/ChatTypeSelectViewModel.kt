package com.ss.android.lark.team.page.chat_type

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.norriren.framework.callback.Entity.ErrorResult
import com.norriren.framework.callback.IGetDataCallback
import com.ss.android.lark.chat.entity.chat.TeamChatType
import com.ss.android.lark.kacrc.R
import com.ss.android.lark.team.service.TeamService
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import java.io.Serializable

/** The chat types a team chat may take, the selected one, and letting members read the history. */
class ChatTypeSelectViewModel(savedStateHandle: SavedStateHandle) : ViewModel() {
    /** The chat, whether its members read its history, its type now, and whether it is secret. */
    data class Param(val chatId: String, val allMessageVisible: Boolean, val chatType: TeamChatType, val isSecret: Boolean) : Serializable

    val param: Param? = savedStateHandle.get<Param>(KEY_PARAM)

    private val teamService = TeamService()
    private val items = MutableStateFlow(itemsOf(param?.chatType ?: TeamChatType.UNKNOWN))
    val itemsState: StateFlow<List<ChatTypeItem>> = items
    val allMessageVisibleResult = MutableSharedFlow<Boolean>(extraBufferCapacity = 1)

    fun select(chatType: TeamChatType) {
        items.value = itemsOf(chatType)
    }

    fun setChatAllMessageVisible(chatId: String) {
        val id = chatId.toLongOrNull() ?: return run { allMessageVisibleResult.tryEmit(false) }
        teamService.setChatAllMessageVisible(id, object : IGetDataCallback<Boolean> {
            override fun onSuccess(data: Boolean) {
                allMessageVisibleResult.tryEmit(data)
            }

            override fun onError(err: ErrorResult) {
                allMessageVisibleResult.tryEmit(false)
            }
        })
    }

    private fun itemsOf(selected: TeamChatType): List<ChatTypeItem> {
        val secret = param?.isSecret == true
        return listOf(
            ChatTypeItem(TeamChatType.OPEN, R.string.Project_T_ChatTypeOpen, R.string.Project_T_ChatTypeOpen_Desc,
                selected == TeamChatType.OPEN, !secret, R.string.Project_T_UnableToSupport),
            ChatTypeItem(TeamChatType.PRIVATE, R.string.Project_T_ChatTypePrivate, R.string.Project_T_ChatTypePrivate_Desc,
                selected == TeamChatType.PRIVATE, true, null),
            ChatTypeItem(TeamChatType.SECRET, R.string.Project_T_ChatTypeSecret, R.string.Project_T_ChatTypeSecret_Desc,
                selected == TeamChatType.SECRET, true, null)
        )
    }

    companion object {
        const val KEY_PARAM = "chat_type_select_param"
    }
}
