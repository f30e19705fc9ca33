package com.ss.android.lark.vote.message.content

import com.ss.android.lark.chat.entity.tag.TagData

/** One voter as the voter list shows them. */
data class VoteUser(
    val userId: String,
    val name: String?,
    val avatarKey: String?,
    val tenantId: String?,
    val tagData: TagData?
)
