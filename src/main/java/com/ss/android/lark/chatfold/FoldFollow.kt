package com.ss.android.lark.chatfold

/** One user who sent the folded message again, and how many times. */
data class FoldFollow(val userId: String, val name: String?, val avatarKey: String?, val count: Int)
