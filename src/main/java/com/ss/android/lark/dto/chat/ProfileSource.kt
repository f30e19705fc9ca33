package com.ss.android.lark.dto.chat

/** Whose profile to open, and from where. */
class ProfileSource private constructor(val userId: String?) {
    class Builder {
        private var userId: String? = null

        fun setUserId(userId: String?) = apply { this.userId = userId }

        fun build() = ProfileSource(userId)
    }
}
