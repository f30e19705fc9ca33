package com.ss.android.lark.chatsetting.impl.common_view.item

import android.content.Intent
import com.ss.android.lark.biz.im.api.chat.setting.SettingBasePiece
import com.ss.android.lark.biz.im.api.chat.setting.SettingItemProvider
import com.ss.android.lark.chatsetting.impl.common_view.page.ChatSettingPageConfig
import com.ss.android.lark.chatsetting.impl.group.ownership.restricted.RestrictedToBeBurnedTimeActivity
import com.ss.android.lark.chatsetting.impl.transassistant.TranslateAssistantActivity
import com.ss.android.lark.kacrc.R
import com.ss.android.lark.share_group.ShareGroupNavigator

/** The chat settings' own items: the translation page, and a group's self-destruct timer and share page. */
class ChatSettingItemProvider : SettingItemProvider {
    override fun isSupported(key: Int) =
        key.toString() in listOf(ChatSettingPageConfig.ITEM_TRANSLATE_ASSISTANT, ChatSettingPageConfig.ITEM_SELF_DESTRUCT_TIMER,
            ChatSettingPageConfig.ITEM_SHARE_GROUP)

    override fun createPiece(key: Int): SettingBasePiece<*> = when (key.toString()) {
        ChatSettingPageConfig.ITEM_TRANSLATE_ASSISTANT -> SettingEntryPiece(R.string.Lark_Group_Settings_Translation) { activity, chat ->
            activity.startActivity(Intent(activity, TranslateAssistantActivity::class.java).putExtra("key::translate::assistant::chat", chat))
        }
        ChatSettingPageConfig.ITEM_SHARE_GROUP -> SettingEntryPiece(R.string.Lark_Group_Settings_ShareGroup) { activity, chat ->
            ShareGroupNavigator.openShareGroup(activity, chat.id, null, null, null, null, chat.type)
        }
        else -> SettingEntryPiece(R.string.Lark_IM_SelfDestructTimer_Hover) { activity, chat ->
            activity.startActivity(Intent(activity, RestrictedToBeBurnedTimeActivity::class.java).putExtra("chat_id", chat.id))
        }
    }
}
