package com.ss.android.lark.applock.util

import java.security.MessageDigest

/** The lock code is kept only as the SHA-256 of its digits, in hex. */
object PinHasher {
    @JvmStatic
    fun hash(pin: List<Any>): String {
        val digest = MessageDigest.getInstance("SHA-256").digest(pin.joinToString("").toByteArray())
        return digest.joinToString("") { "%02x".format(it) }
    }
}
