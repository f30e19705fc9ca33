/*
 * Clickable link span that, when tapped, asks the chat setting module's setting dependency to open
 * the translate settings screen from the given activity.
 */
package com.ss.android.lark.chatsetting.impl.transassistant

import android.view.View
import com.bytedance.covode.number.Covode
import com.ss.android.lark.chatsetting.ChatSettingModule
import com.ss.android.lark.chatwindow.LinkClickableSpan

class SettingsLinkSpan(private val activity: TranslateAssistantActivity) : LinkClickableSpan(activity){
    companion object {
        init {
            Covode.recordClassIndex(92737)
        }
    }
    override fun onClick(widget: View) {
        ChatSettingModule.getInstance().settingDependency.openTranslateSettings(activity)
    }
}
