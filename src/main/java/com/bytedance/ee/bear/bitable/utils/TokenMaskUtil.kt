package com.bytedance.ee.bear.bitable.utils

/** Tokens in logs: their first four characters only. */
object TokenMaskUtil {
    @JvmStatic
    fun mask(token: String?): String = when {
        token == null -> "null"
        token.length <= 4 -> "***"
        else -> token.substring(0, 4) + "***"
    }
}
