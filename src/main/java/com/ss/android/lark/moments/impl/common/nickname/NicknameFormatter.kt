package com.ss.android.lark.moments.impl.common.nickname

/** How an anonymous nickname is shown in large: without surrounding blanks, an empty one as "Anonymous". */
object NicknameFormatter {
    @JvmStatic
    fun format(nickname: String?): String = nickname?.trim()?.takeIf { it.isNotEmpty() } ?: "Anonymous"
}
