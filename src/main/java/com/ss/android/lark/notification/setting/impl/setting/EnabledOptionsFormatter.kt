/*
 * Builds a localized, readable list of the notification options that are switched on, joined by a
 * localized separator.
 */
package com.ss.android.lark.notification.setting.impl.setting

import com.ss.android.lark.kacrc.R
import com.ss.android.lark.usersetting.entity.NotificationSettingV2
import com.ss.android.lark.utils.UIHelper

fun NotificationSettingV2.collectEnabledOptionNames(): String {
    // linkedMapOf keeps insertion order, so names always appear in this sequence. For example,
    // with only mention-me and private chats open, the result is those two names joined by the
    // separator.
    val options = linkedMapOf(
        R.string.Lark_IM_NotificationsSettings_EnabledOptions_Buzz to isBuzzOpen,
        R.string.Lark_IM_NotificationsSettings_EnabledOptions_MentionMe to isMentionOpen,
        R.string.Lark_IM_NotificationsSettings_EnabledOptions_MentionAll to isMentionAllOpen,
        R.string.Lark_IM_NotificationsSettings_EnabledOptions_PrivateChats to isUserSingleChatOpen,
        R.string.Lark_IM_NotificationsSettings_EnabledOptions_StarredContacts to isSpecialFocusOpen
    )
    val separator = UIHelper.getString(R.string.Lark_IM_NotificationsSettings_EnabledOptions_Comma)
    // Only the resource ids of open options are turned into text. With no option open, the result
    // is an empty string.
    return options.filterValues { isOpen -> isOpen }.keys.joinToString(separator, transform = UIHelper::getString)
}
