package com.ss.android.lark.chatsetting

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.bytedance.lark.pb.basic.v1.Command
import com.ss.android.lark.log.Log
import com.ss.android.lark.pb.im.ChatChattersResponse
import com.ss.android.lark.sdk.SdkSender
import com.ss.android.lark.search.dto.info.SearchBaseInfo
import com.ss.android.lark.search.impl.func.pick.config.UserChatPickerActivity

/** The chat settings' ties to the rest of the app: picking members, opening a member's profile. */
class ChatSettingModule private constructor() {
    /** A member picked for a chat setting. */
    class SelectedChatter(val chatterId: String, val name: String)

    interface SelectChatterDependency {
        fun openSelectChatterActivity(activity: Activity, chatId: String, selectedIds: ArrayList<String>, maxCount: Int, multiSelect: Boolean, requestCode: Int)

        fun getSelectedChatters(data: Intent): List<SelectedChatter>
    }

    interface ProfileDependency {
        fun openProfile(context: Context, chatterId: String, source: String?)
    }

    /** The app's picker, offering the chat's members as the client core keeps them. */
    val selectChatterDependency: SelectChatterDependency = object : SelectChatterDependency {
        override fun openSelectChatterActivity(activity: Activity, chatId: String, selectedIds: ArrayList<String>, maxCount: Int, multiSelect: Boolean, requestCode: Int) {
            val members = SdkSender.sendRequest(Command.GET_CHAT_CHATTERS, ChatChattersResponse.Builder().chat_id(chatId)) {
                ChatChattersResponse.ADAPTER.decode(it).takeIf { chat -> chat.chat_id == chatId }?.chatters.orEmpty()
            }.data.orEmpty()
            val offered = members.map { SearchBaseInfo().apply { id = it.id; title = it.name } }
            activity.startActivityForResult(UserChatPickerActivity.createIntent(activity, offered, "chat_setting"), requestCode)
        }

        override fun getSelectedChatters(data: Intent): List<SelectedChatter> {
            @Suppress("UNCHECKED_CAST", "DEPRECATION")
            val picked = data.getSerializableExtra(PICKED) as? List<SearchBaseInfo>
            return picked.orEmpty().map { SelectedChatter(it.id, it.title) }
        }
    }

    /** The app has no member profile page yet: the request is logged. */
    val profileDependency: ProfileDependency = object : ProfileDependency {
        override fun openProfile(context: Context, chatterId: String, source: String?) {
            Log.i("ChatSettingModule", "no profile page for $chatterId")
        }
    }

    companion object {
        private const val PICKED = "open_search/picker/user_chat"
        private val INSTANCE = ChatSettingModule()

        @JvmStatic
        fun getInstance(): ChatSettingModule = INSTANCE
    }
}
