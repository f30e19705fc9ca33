package com.ss.android.lark.imageqrcode

/** Hides a code's content in logs: only its first and last three characters stay. */
object ContentMaskUtils {
    @JvmStatic
    fun mask(content: String?): String {
        if (content == null) return "null"
        if (content.length <= 6) return "*".repeat(content.length)
        return content.take(3) + "*".repeat(content.length - 6) + content.takeLast(3)
    }
}
