package com.ss.android.lark.member_manage.impl.atselector.bean

import java.io.Serializable

/** What a chat hands to the @-mention picker: the chat, whether @all is barred, and whether member counts show. */
class AtSelectInitData(
    val channelId: String,
    val isInterruptAtAll: Boolean = false,
    val isUserCountVisible: Boolean = false
) : Serializable
