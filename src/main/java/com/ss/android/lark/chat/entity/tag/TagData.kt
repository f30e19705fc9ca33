package com.ss.android.lark.chat.entity.tag

/** The tags shown beside a user's name (such as "External"), by their shown names. */
class TagData(val tags: List<String>) {
    companion object {
        @JvmStatic
        fun toTagList(data: TagData): List<String> = data.tags
    }
}
