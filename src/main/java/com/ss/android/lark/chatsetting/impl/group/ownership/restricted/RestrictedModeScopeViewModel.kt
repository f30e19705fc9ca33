package com.ss.android.lark.chatsetting.impl.group.ownership.restricted

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.bytedance.lark.pb.basic.v1.Chat as ChatPb
import com.bytedance.lark.pb.basic.v1.Command
import com.bytedance.lark.pb.im.v1.UpdateChatRequest
import com.ss.android.lark.chat.entity.chat.Chat.RestrictedModeSetting
import com.ss.android.lark.chat.entity.chat.Chat.RestrictedWhiteListSetting.LevelEnum
import com.ss.android.lark.chatsetting.impl.group.post.ChatterTagItem
import com.ss.android.lark.chatsetting.repository.ChatSettingRepository
import com.ss.android.lark.pb.im.ChatChattersResponse
import com.ss.android.lark.sdk.SdkSender
import kotlin.concurrent.thread

/**
 * Who of a group may bypass restricted mode: nobody, the owner and admins, or listed members. The
 * choice is saved to the chat on confirm; updateResult tells whether it was saved.
 */
class RestrictedModeScopeViewModel : ViewModel() {
    val chatterListResult = MutableLiveData<ArrayList<ChatterTagItem>>()
    val updateResult = MutableLiveData<Boolean>()
    private var chatId = ""
    private var initialLevel = LevelEnum.NO_MEMBER
    private var initialIds: List<Long> = emptyList()
    private var level = LevelEnum.NO_MEMBER
    private var selectedIds: List<Long> = emptyList()

    fun initData(chatId: String, setting: RestrictedModeSetting?) {
        this.chatId = chatId
        initialLevel = setting?.whiteListSetting?.level ?: LevelEnum.NO_MEMBER
        initialIds = setting?.whiteListSetting?.memberListUserIds.orEmpty()
        level = initialLevel
        selectedIds = initialIds
    }

    fun setSelectedLevel(level: LevelEnum) {
        this.level = level
    }

    fun getSelectedIds(): List<Long> = selectedIds

    fun setSelectedIds(ids: ArrayList<Long>) {
        selectedIds = ids
    }

    fun hasChange(): Boolean = level != initialLevel || (level == LevelEnum.MEMBER_LIST && selectedIds != initialIds)

    /** Shows the members with these ids (names from the chat's members), after the add tag. */
    fun getAvatar(ids: List<Long>) { thread {
        val members = SdkSender.sendRequest(Command.GET_CHAT_CHATTERS, ChatChattersResponse.Builder().chat_id(chatId)) {
            ChatChattersResponse.ADAPTER.decode(it).takeIf { chat -> chat.chat_id == chatId }?.chatters.orEmpty()
        }.data.orEmpty().associateBy { it.id }
        val items = arrayListOf(ChatterTagItem(2, "", ""))
        ids.forEach { id -> items.add(ChatterTagItem(1, members[id.toString()]?.name ?: id.toString(), id.toString())) }
        chatterListResult.postValue(items)
    } }

    fun onClickConfirm() {
        val whiteList = ChatPb.RestrictedModeSetting.WhiteListSetting.Builder().level(level.ordinal)
            .member_list_user_ids(if (level == LevelEnum.MEMBER_LIST) selectedIds else emptyList()).build()
        val request = UpdateChatRequest.UpdateChatRequestBuilder().setChatId(chatId)
            .setRestrictedModeSetting(ChatPb.RestrictedModeSetting.RestrictedModeSettingBuilder().white_list_setting(whiteList).build())
        thread { updateResult.postValue(ChatSettingRepository.updateChat(request).execute().isSuccess) }
    }
}
