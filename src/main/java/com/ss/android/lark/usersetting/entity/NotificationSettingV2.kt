package com.ss.android.lark.usersetting.entity

/**
 * Which messages notify the user on this device.
 */
data class NotificationSettingV2(
    val isBuzzOpen: Boolean,
    val isMentionOpen: Boolean,
    val isMentionAllOpen: Boolean,
    val isUserSingleChatOpen: Boolean,
    val isSpecialFocusOpen: Boolean
)
