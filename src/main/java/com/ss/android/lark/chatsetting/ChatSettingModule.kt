package com.ss.android.lark.chatsetting

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import com.bytedance.lark.pb.basic.v1.Command
import com.ss.android.lark.chat.entity.chat.Chat
import com.ss.android.lark.chat.typingtrans.TypingTranslateDependency
import com.ss.android.lark.chatsetting.dependency.ChatWindowNavigator
import com.ss.android.lark.chatsetting.impl.common_view.page.ChatSettingViewModel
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

    interface SettingDependency {
        fun openTranslateSettings(context: Context)
    }

    /** The chat's state lives in the page's store; the app has no chat window yet, so opening one is logged. */
    val chatWindowNavigator: ChatWindowNavigator = object : ChatWindowNavigator {
        override fun getChatViewModel(chat: Chat, store: ViewModelStore): ChatSettingViewModel =
            ViewModelProvider(store, ViewModelProvider.NewInstanceFactory())[ChatSettingViewModel::class.java].also {
                if (it.getChatLiveData().value == null) it.setChat(chat)
            }

        override fun getTypingTranslateDependency() = TypingTranslateDependency

        override fun openChatWindow(context: Context, chatId: String, flags: Int) {
            Log.i("ChatSettingModule", "no chat window for $chatId")
        }
    }

    val chatDependency: ChatWindowNavigator get() = chatWindowNavigator

    /** The app has no translation settings page yet: the request is logged. */
    val settingDependency: SettingDependency = object : SettingDependency {
        override fun openTranslateSettings(context: Context) {
            Log.i("ChatSettingModule", "no translate settings page")
        }
    }

    companion object {
        private const val PICKED = "open_search/picker/user_chat"
        private val INSTANCE = ChatSettingModule()

        @JvmStatic
        fun getInstance(): ChatSettingModule = INSTANCE
    }
}
