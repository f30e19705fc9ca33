package com.ss.android.lark.ad.converter

import com.bytedance.lark.pb.basic.v1.TagInfo
import com.ss.android.lark.chat.entity.tag.TagData

object TagInfoConverter {
    /** Null when the user has no tag, so no chip is shown. */
    @JvmStatic
    fun toTagData(info: TagInfo?): TagData? = info?.tags?.takeIf { it.isNotEmpty() }?.let { TagData(it) }
}
