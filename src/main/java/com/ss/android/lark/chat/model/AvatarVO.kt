package com.ss.android.lark.chat.model

/** The avatar a message row shows: whose it is. */
class AvatarVO(val chatterId: String?)
